/*
 * Lists nearby Wi-Fi networks by name for the device handed over as a parcelable extra. Every
 * onResume starts a scan. On an io thread the scan calls startScan, waits 1.5 s, then has
 * updateWifi read the scan results, drop blank and repeated SSIDs, and swap them into wifiList on
 * the main thread before notifying the adapter. isScanning and a non-cancelable progress dialog
 * allow one scan at a time, and both are reset when the scan stream completes.
 */
package com.drabelia.view.activity.pairing.selectNetwork

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drabelia.R
import com.drabelia.view.activity.pairing.bluetoothDevice.DeviceScanned
import com.drabelia.view.activity.pairing.selectNetwork.adapter.WifiNetworksAdapter
import com.drabelia.view.base.activity.BaseActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedList

class SelectNetworkActivity : BaseActivity(), WifiNetworksAdapter.OnItemClick {

    /**
     * Read from the "device" extra that start puts in, so this screen must be opened through
     * start.
     */
    private lateinit var device: DeviceScanned
    private lateinit var wifiManager: WifiManager
    /**
     * Stops an onResume during a running scan from starting a second one; cleared in the scan's
     * doOnComplete.
     */
    private var isScanning = false
    /**
     * The same list instance the adapter holds, so it is changed in place and never replaced.
     */
    private val wifiList = ArrayList<ScanResult>()
    private var wifiNetworksAdapter: WifiNetworksAdapter? = null

    companion object {
        fun start(activity: Activity, device: DeviceScanned) {
            val intent = Intent(activity, SelectNetworkActivity::class.java)
            intent.putExtra("device", device)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_network)

        device = intent.getParcelableExtra("device")

        wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        wifiNetworksAdapter = WifiNetworksAdapter(wifiList, this)
        findViewById<RecyclerView>(R.id.recyclerview).adapter = wifiNetworksAdapter
    }

    override fun onResume() {
        super.onResume()
        // Rescans each time the screen comes to the foreground, including the first time it is
        // shown.
        scanWifi()
    }

    @SuppressLint("CheckResult")
    private fun scanWifi() {

        if (isScanning) {
            return
        }

        isScanning = true

        // Not cancelable, so the user waits until the scan stream completes and the dialog is
        // dismissed on the main thread.
        val dialog = ProgressDialog(this)
        dialog.setCancelable(false)
        dialog.setMessage("Scanning")
        dialog.show()

        Schedulers.io().start()

        // just emits one item and completes, so the scan, wait and read run once per call on the
        // io thread.
        Observable.just(wifiManager)
            .subscribeOn(Schedulers.io())
            .doOnNext { manager ->
                manager.startScan()
                try {
                    //Esperar hasta que se actualice la lista de redes
                    Thread.sleep(1500)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Runs on the io thread, right after the wait.
                updateWifi()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                dialog.dismiss()
                isScanning = false
            }
            .subscribe()
    }

    @SuppressLint("CheckResult")
    private fun updateWifi() {

        // Holds the networks kept so far; the filter checks each SSID against it. For example,
        // results A, blank, A, B keep A and B.
        val scans = LinkedList<ScanResult>()

        Observable.fromIterable(wifiManager.scanResults)
            .filter {
                if (it.SSID.isEmpty()) {
                    return@filter false
                } else {
                    for (item in scans) {
                        if (item.SSID == it.SSID) {
                            return@filter false
                        }
                    }
                }
                return@filter true
            }
            .doOnNext { result ->
                scans.add(result)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // Clearing and refilling on the main thread means the adapter only sees the list
                // change there.
                wifiList.clear()
                wifiList.addAll(scans)
                wifiNetworksAdapter?.notifyDataSetChanged()
            }
            .subscribe()
    }


    override fun itemClicked(result: ScanResult) {

    }
}
