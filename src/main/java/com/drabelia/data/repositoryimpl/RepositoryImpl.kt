/*
 * Implements the domain Repository by sending each call to one of three sources. Versioned cloud
 * calls go through withVersion, which reads RequestData from local storage and then passes its
 * apiVersion to the NetRepository. Some replies become domain models through ModelMapper, and
 * models bound for the cache become entities through EntityMapper. Cached lists, maps and settings
 * go to the SessionRepository. Shower orders skip both: sendMessage talks Modbus-TCP to the shower
 * over a socket, and getKeepAlive broadcasts a UDP datagram to the discovery port.
 */
package com.drabelia.data.repositoryimpl

import android.content.Context
import com.drabelia.data.repository.LocalStorageRepository
import com.drabelia.data.repository.NetRepository
import com.drabelia.data.repository.SessionRepository
import com.drabelia.data.toPositiveInt
import com.drabelia.domain.entities.CountryEntity
import com.drabelia.domain.entities.GetEvolutionsEntity
import com.drabelia.domain.entities.GetStatsEntity
import com.drabelia.domain.entities.LogEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.entities.ThingCustomDataEntity
import com.drabelia.domain.entities.ThingEntity
import com.drabelia.domain.entities.UserDetailTestEntity
import com.drabelia.domain.entities.UserListEntity
import com.drabelia.domain.entities.request.ChangePasswordRequest
import com.drabelia.domain.entities.request.EditUserRequest
import com.drabelia.domain.entities.request.ForgotPasswordRequest
import com.drabelia.domain.entities.request.LoginRequest
import com.drabelia.domain.entities.request.RegisterRequest
import com.drabelia.domain.entities.request.RegisterThingRequest
import com.drabelia.domain.entities.request.ThingCustomDataRegisterRequest
import com.drabelia.domain.entities.response.ChangePasswordResponse
import com.drabelia.domain.entities.response.CustomDataResponse
import com.drabelia.domain.entities.response.RegisterThingResponse
import com.drabelia.domain.entities.response.ThingCustomDataRegisterResponse
import com.drabelia.domain.mappers.EntityMapper
import com.drabelia.domain.mappers.ModelMapper
import com.drabelia.domain.models.AlarmModel
import com.drabelia.domain.models.ExperiencesValueModel
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel
import com.drabelia.domain.models.response.DeleteThingResponseModel
import com.drabelia.domain.models.response.EditUserResponseModel
import com.drabelia.domain.models.response.ForgotPasswordResponseModel
import com.drabelia.domain.models.response.LoginResponseModel
import com.drabelia.domain.models.response.RegisterResponseModel
import com.drabelia.domain.repository.Repository
import com.drabelia.utils.EncryptionUtils
import com.drabelia.utils.avatarFilename
import com.drabelia.utils.comunication_protocol.showerUser
import com.drabelia.utils.comunication_protocol.transactionIdentifier
import com.drabelia.utils.convertAddressToString
import com.drabelia.utils.formMultipleWrite
import com.drabelia.utils.getLocationFromAddress
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.DataInputStream
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import javax.crypto.Cipher

/**
 * The domain's single Repository: cloud calls go to the NetRepository with the API version from
 * local storage, cached data to the SessionRepository, and shower orders straight to the device.
 */
class RepositoryImpl(private val netRepository: NetRepository,
                     private val localStorageRepository: LocalStorageRepository,
                     private val sessionRepository: SessionRepository,
                     private val context: Context) : Repository {

    /**
     * The network call is deferred until local RequestData is emitted, and flatMap then subscribes
     * to the call for the version it carries. If reading RequestData fails, the chain fails before
     * any request is made.
     */
    private fun <T> withVersion(call: (String) -> Flowable<T>): Flowable<T> =
            localStorageRepository.requestData().flatMap { call(it.apiVersion) }

    /**
     * This call is not versioned: the availability check, and the country-list and user calls
     * further down, go straight to the NetRepository without reading RequestData.
     */
    override fun getApiAvailability(isInternetEnabled: Boolean): Flowable<Boolean> = netRepository.getApiAvailability(isInternetEnabled)

    /**
     * The raw reply is turned into a LoginResponseModel inside flatMap, so ModelMapper returns a
     * publisher rather than a plain model.
     */
    override fun login(loginRequest: LoginRequest): Flowable<LoginResponseModel> =
            withVersion { netRepository.login(it, loginRequest) }.flatMap { ModelMapper.parseLoginResponse(it) }

    override fun register(registerRequest: RegisterRequest): Flowable<RegisterResponseModel> =
            withVersion { netRepository.register(it, registerRequest) }.flatMap { ModelMapper.parseRegisterResponse(it) }

    override fun changePassword(token: String, request: ChangePasswordRequest): Flowable<ChangePasswordResponse> =
            withVersion { netRepository.changePassword(it, token, request) }

    override fun forgotPassword(forgotPasswordRequest: ForgotPasswordRequest): Flowable<ForgotPasswordResponseModel> =
            withVersion { netRepository.forgotPassword(it, forgotPasswordRequest) }.flatMap { ModelMapper.parseForgotPasswordResponse(it) }

    override fun editUser(token: String, editUserRequest: EditUserRequest): Flowable<EditUserResponseModel> =
            withVersion { netRepository.editUser(it, token, editUserRequest) }.flatMap { ModelMapper.parseEditUserResponse(it) }

    override fun getUserCustomData(token: String): Flowable<CustomDataResponse> = withVersion { netRepository.getUserCustomData(it, token) }

    override fun getThings(token: String): Flowable<ArrayList<ThingEntity>> = withVersion { netRepository.getThings(it, token) }

    override fun getThingCustomData(thingId: String, token: String): Flowable<ArrayList<ThingCustomDataEntity>> =
            withVersion { netRepository.getThingCustomData(it, thingId, token) }

    /**
     * Built locally, with no network or cache: nine filenames for the numbers 1 through 9 in
     * order, computed when the Single is subscribed.
     */
    override fun getProfileAvatars(): Single<ArrayList<String>> = Single.fromCallable { ArrayList((1..9).map { it.avatarFilename }) }

    override fun registerThing(token: String, request: RegisterThingRequest): Flowable<RegisterThingResponse> =
            withVersion { netRepository.registerThing(it, token, request) }

    /**
     * NetRepository.deleteThing takes the thing id before the token, the reverse of this method's
     * parameter order.
     */
    override fun deleteThing(token: String, thingId: String): Flowable<DeleteThingResponseModel> =
            withVersion { netRepository.deleteThing(it, thingId, token) }.flatMap { ModelMapper.parseDeleteThingResponse(it) }

    override fun encryptMessage(message: ByteArray, address: String): ByteArray {
        // EncryptionUtils.encrypt's cipher and key, on the frame's bytes, the IV sent ahead of them.
        val cipher = Cipher.getInstance(EncryptionUtils.transformation)
        cipher.init(Cipher.ENCRYPT_MODE, EncryptionUtils.buildKey(EncryptionUtils.password))
        return cipher.iv + cipher.doFinal(message)
    }

    /**
     * The whole exchange runs when the Flowable is subscribed, on whatever scheduler the caller
     * uses. Any connect, timeout, short-read or refusal exception becomes the Flowable's error.
     * The registers argument sizes the data copied from a read reply.
     */
    override fun sendMessage(message: ByteArray, registers: Int, address: String, withEncription: Boolean): Flowable<ArrayList<Int>> =
            Flowable.fromCallable {
                // use closes the socket when the block ends, whether it succeeds or throws.
                Socket().use { socket ->
                    socket.connect(InetSocketAddress(address, SHOWER_PORT), SHOWER_TIMEOUT_MS)
                    // This read timeout applies to each blocking read below, so a shower that
                    // accepts but never replies also fails after the same time.
                    socket.soTimeout = SHOWER_TIMEOUT_MS
                    socket.getOutputStream().write(message)
                    // Modbus-TCP reply: tid, protocol, length, then length bytes: unit, function code and,
                    // for a read, the byte count and 2 bytes a register; a write echoes address and value.
                    val input = DataInputStream(socket.getInputStream())
                    // readFully blocks until all six header bytes arrive, or throws EOFException
                    // if the shower closes the connection first.
                    val header = ByteArray(6).also { input.readFully(it) }
                    // The body length is header bytes 4 and 5, high byte first. For a 2-register
                    // read the header ends 0x00 0x07, so 7 body bytes are read: unit, function 3,
                    // byte count 4 and four data bytes.
                    val body = ByteArray((header[4].toPositiveInt() shl 8) or header[5].toPositiveInt()).also { input.readFully(it) }
                    // A Modbus exception reply sets the function code's high bit (0x83 for a
                    // refused read) and has three bytes: unit, code and exception code. A body
                    // shorter than three bytes is rejected the same way.
                    if (body.size < 3 || body[1].toPositiveInt() >= 0x80) throw IOException("The shower refused the order")
                    // Function 3 is a register read, so data starts after unit, function and byte
                    // count, and 2 * registers bytes are taken; a read reply shorter than that
                    // makes copyOfRange throw. Any other function keeps everything after unit and
                    // function, so a write-multiple echo of address and quantity gives 4 bytes,
                    // and after the trailing byte is added 5 values.
                    val data = if (body[1].toInt() == 3) body.copyOfRange(3, 3 + 2 * registers) else body.copyOfRange(2, body.size)
                    // Callers take the data bytes and one trailing byte: deviceStat's 12 registers count
                    // only as 25 values, and the sequence reads drop the last value.
                    ArrayList((data + 0).map { it.toPositiveInt() })
                }
            }

    /**
     * Sends one broadcast-enabled datagram and emits the same message string back. It does not
     * wait for a reply, so success only means the datagram was handed to the socket.
     */
    override fun getKeepAlive(message: String, address: InetAddress): Flowable<String> = Flowable.fromCallable {
        // Sent from a port of its own: the showers answer to UDPServerThread on the discovery port.
        DatagramSocket().use { socket ->
            socket.broadcast = true
            // ISO-8859-1 maps each character up to U+00FF to one byte, so the datagram is as long
            // as the string; any other character is sent as '?'.
            val bytes = message.toByteArray(Charsets.ISO_8859_1)
            socket.send(DatagramPacket(bytes, bytes.size, address, DISCOVERY_PORT))
        }
        message
    }

    override fun getAppId(): Flowable<String> = localStorageRepository.requestData().map { it.appId }

    override fun getAlertsLog(thingId: String, logLimit: Int, token: String): Flowable<Array<LogEntity>> =
            withVersion { netRepository.getAlertsLog(it, thingId, logLimit, token) }

    override fun getMaintenancesLog(thingId: String, logLimit: Int, token: String): Flowable<Array<LogEntity>> =
            withVersion { netRepository.getMaintenancesLog(it, thingId, logLimit, token) }

    override fun getEvolution(thingId: String, token: String): Flowable<Array<GetEvolutionsEntity>> =
            withVersion { netRepository.getEvolution(it, thingId, token) }

    override fun getStats(thingId: String, token: String): Flowable<Array<GetStatsEntity>> = withVersion { netRepository.getStats(it, thingId, token) }

    override fun registerThingCustomData(thingId: String, token: String, request: ThingCustomDataRegisterRequest): Flowable<ThingCustomDataRegisterResponse> =
            withVersion { netRepository.registerThingCustomData(it, thingId, token, request) }

    override fun getDeviceDiscoveredList(): Flowable<HashMap<String, String>> = sessionRepository.getDiscoveredDevices()

    override fun saveDeviceDiscoveredList(deviceId: String, deviceIp: String): Flowable<HashMap<String, String>> =
            sessionRepository.saveDiscoveredDevice(deviceId, deviceIp)

    override fun clearDiscoveredDevices() = sessionRepository.clearDiscoveredDevices()

    override fun getOtherUsersDeviceList(): Flowable<HashMap<String, String>> = sessionRepository.getOtherUsersDevices()

    override fun saveOtherUsersDeviceList(deviceId: String, user: String): Flowable<HashMap<String, String>> =
            sessionRepository.saveOtherUsersDevice(deviceId, user)

    /**
     * fromCallable defers the block, so the shared transactionIdentifier is reset only when the
     * Flowable is subscribed; it then emits true.
     */
    override fun restartSendMessageCounter(): Flowable<Boolean> = Flowable.fromCallable {
        transactionIdentifier = 0
        true
    }

    /**
     * Writes the owner string to the showerUser registers in one multiple-write order and reports
     * the outcome as a Boolean.
     */
    override fun setShowerUser(shower: ShowerModel, user: String): Flowable<Boolean> {
        // The owner's 8-character hash, two ASCII characters a register, high byte first.
        val chars = user.padEnd(2 * showerUser.reg, '\u0000')
        // Each register packs two characters. With showerUser.reg = 4, "abcdefgh" gives 0x6162,
        // 0x6364, 0x6566, 0x6768, and a shorter string is filled out with zero bytes. Characters
        // past 2 * reg are not written.
        val words = ArrayList((0 until showerUser.reg).map { (chars[2 * it].code shl 8) or chars[2 * it + 1].code })
        // sendMessage appends a trailing value to every reply, so the mapped list is never empty
        // and each answer maps to true. A refused order or a timeout arrives as an error instead.
        return sendMessage(formMultipleWrite(showerUser, dataToWrite = words), showerUser.reg,
                // a shower just discovered has no showerIpAdd yet: its name is its IP (as in ShowerModel.getThingCustomDataEntityArray)
                if (shower.showerIpAdd.isNullOrEmpty()) shower.showerName else shower.showerIpAdd!!)
                .map { it.isNotEmpty() }
    }

    /**
     * Cached entities are mapped back to ShowerModels on each emission.
     */
    override fun getShowers(): Flowable<ArrayList<ShowerModel>> = sessionRepository.getShowers().flatMap { ModelMapper.showerListObservable(it) }

    /**
     * The showers go through both mappers: models become entities for storage, and the entities
     * the SessionRepository emits are turned back into models.
     */
    override fun setShowers(showers: ArrayList<ShowerModel>): Flowable<ArrayList<ShowerModel>> =
            sessionRepository.setShowers(EntityMapper.parseShowerList(showers)).flatMap { ModelMapper.showerListObservable(it) }

    override fun editProfile(token: String, showerName: String, profileName: String, profileEdited: ProfileModel): Observable<ShowerEntity> =
            sessionRepository.editProfile(showerName, profileName, EntityMapper.parseProfile(profileEdited))

    override fun editShowerAlias(showerName: String, showerAlias: String): Observable<ShowerEntity> = sessionRepository.editShowerAlias(showerName, showerAlias)

    /**
     * Geocodes on subscription. The list is empty when the lookup gives null, and otherwise holds
     * one formatted address.
     */
    override fun getAddressPredictions(address: String): Flowable<List<String>> = Flowable.fromCallable {
        listOfNotNull(getLocationFromAddress(context, address)).map { convertAddressToString(it) }
    }

    override fun getMAxValues(): Flowable<MaxValuesModel> = sessionRepository.getMaxValues().flatMap { ModelMapper.parseMaxValues(it) }

    override fun getExperiencesValues(): Flowable<ExperiencesValueModel> =
            sessionRepository.getExperiencesValues().flatMap { ModelMapper.parseExperiencesValue(it) }

    override fun saveMaxValues(values: MaxValuesModel): Flowable<MaxValuesModel> =
            sessionRepository.saveMaxValues(EntityMapper.parseMaxValues(values)).flatMap { ModelMapper.parseMaxValues(it) }

    override fun deleteMaxValues() = sessionRepository.deleteMaxValues()

    override fun saveExperiencesValues(experiences: ExperiencesValueModel): Flowable<ExperiencesValueModel> =
            sessionRepository.saveExperiencesValues(EntityMapper.parseExperiencesValue(experiences)).flatMap { ModelMapper.parseExperiencesValue(it) }

    override fun saveRemoteDevice(devices: ThingCustomDataEntity) = sessionRepository.saveRemoteDevice(devices)

    override fun getRemoteDevices(): Flowable<ArrayList<ThingCustomDataEntity>> = sessionRepository.getRemoteDevices()

    /**
     * The country list comes from the NetRepository without a version; the cached copy is read and
     * written through the SessionRepository below.
     */
    override fun getCountriesList(): Flowable<Array<CountryEntity>> = netRepository.getCountriesList()

    override fun getCountriesListFromCache(): Flowable<Array<CountryEntity>> = sessionRepository.getCountriesListFromCache()

    override fun saveCountriesListToCache(countries: Array<CountryEntity>) = sessionRepository.saveCountriesListToCache(countries)

    override fun getThingsFromCache(): Flowable<ArrayList<ThingEntity>> = sessionRepository.getThingsFromCache()

    override fun saveThingsToCache(things: ArrayList<ThingEntity>) = sessionRepository.saveThingsToCache(things)

    override fun getAlertsFromCache(): Flowable<Array<LogEntity>> = sessionRepository.getAlertsFromCache()

    override fun saveAlertsToCache(alerts: Array<LogEntity>) = sessionRepository.saveAlertsToCache(alerts)

    override fun getMaintenancesFromCache(): Flowable<Array<LogEntity>> = sessionRepository.getMaintenancesFromCache()

    override fun saveMaintenancesToCache(maintenances: Array<LogEntity>) = sessionRepository.saveMaintenancesToCache(maintenances)

    override fun getEvolutionFromCache(): Flowable<Array<GetEvolutionsEntity>> = sessionRepository.getEvolutionFromCache()

    override fun saveEvolutionsToCache(evolutions: Array<GetEvolutionsEntity>) = sessionRepository.saveEvolutionsToCache(evolutions)

    override fun getStatsFromCache(): Flowable<Array<GetStatsEntity>> = sessionRepository.getStatsFromCache()

    override fun saveStatsToCache(stats: Array<GetStatsEntity>) = sessionRepository.saveStatsToCache(stats)

    override fun deleteCache() = sessionRepository.deleteCache()

    override fun getAlarms(): Flowable<ArrayList<AlarmModel>> = sessionRepository.getAlarms()

    override fun saveAlarms(alarms: ArrayList<AlarmModel>): Flowable<ArrayList<AlarmModel>> = sessionRepository.saveAlarms(alarms)

    override fun getUserList(): Flowable<UserListEntity> = netRepository.getUserList()

    override fun getUserDetailTestEntity(userId: String): Observable<UserDetailTestEntity> = netRepository.getUserDetail(userId)

    /**
     * SHOWER_PORT is the TCP port that sendMessage connects to for orders, and DISCOVERY_PORT is
     * the UDP port that getKeepAlive sends to.
     */
    private companion object {
        const val SHOWER_PORT = 9002
        const val DISCOVERY_PORT = 30303
        // A shower that does not connect or answer within this time fails the order.
        const val SHOWER_TIMEOUT_MS = 3000
    }
}
