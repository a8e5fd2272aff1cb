/*
 * Converts profile and shower data between model and entity forms, and converts maximum values and
 * experience settings from model to entity. The single-item conversions build each new object by
 * passing fields positionally, so the argument order must match the target constructor. Shower
 * conversion nests profile conversion through the list helpers, and the list helpers convert
 * element by element through the single-item overloads.
 */
package com.drabelia.domain.mappers

import com.drabelia.domain.entities.ExperiencesValueEntity
import com.drabelia.domain.entities.MaxValuesEntity
import com.drabelia.domain.entities.ProfileEntity
import com.drabelia.domain.entities.ShowerEntity
import com.drabelia.domain.models.ExperiencesValueModel
import com.drabelia.domain.models.MaxValuesModel
import com.drabelia.domain.models.ProfileModel
import com.drabelia.domain.models.ShowerModel

import java.util.ArrayList

/**
 * Mapper class used to transform models into entities and back.
 */
class EntityMapper {

    /**
     * These are called on the class itself, as EntityMapper.parseProfile(...), and keep no state
     * between calls.
     */
    companion object {
        /* Profiles and Showers */
        fun parseProfile(model: ProfileModel): ProfileEntity {
            // Arguments are positional, so reordering ProfileEntity's constructor parameters would
            // silently swap values between parameters that share a type.
            return ProfileEntity(model.profileName,
                                 model.isSelected,
                                 model.avatarFilename,
                                 model.avatarIndex,
                                 model.index)
        }

        /**
         * Overload resolution picks this version for a ProfileEntity argument, and it passes the
         * same five fields in the same order.
         */
        fun parseProfile(entity: ProfileEntity): ProfileModel {
            return ProfileModel (entity.profileName,
                                    entity.isSelected,
                                    entity.avatarFilename,
                                    entity.avatarIndex,
                                    entity.index)
        }

        /**
         * Returns a new list in the input's order without modifying the input, and an empty input
         * gives an empty list.
         */
        fun parseProfileList(models: ArrayList<ProfileModel>): ArrayList<ProfileEntity> {
            val entityList = ArrayList<ProfileEntity>()
            for (profile in models) {
                entityList.add(parseProfile(profile))
            }
            return entityList
        }

        /**
         * This has its own name because both list helpers take an ArrayList and the JVM erases
         * element types, so same-named overloads would clash.
         */
        fun parseProfileEntityList(entities: ArrayList<ProfileEntity>): ArrayList<ProfileModel> {
            val modelList = ArrayList<ProfileModel>()
            for (profile in entities) {
                modelList.add(parseProfile(profile))
            }
            return modelList
        }

        fun parseShower(model: ShowerModel): ShowerEntity {
            // Nested profiles are converted into a new list through parseProfileList, so the
            // entity does not share the model's profile list.
            return ShowerEntity(model.showerName,
                    model.showerAlias,
                    model.showerId,
                    model.showerModel,
                    model.showerIpAdd,
                    model.showerRemoteId,
                    parseProfileList(model.profiles),
                    model.isSelected,
                    model.isAvailable,
                    model.isNotRegistered,
                    model.firmwareVersion)
        }

        fun parseShower(entity: ShowerEntity): ShowerModel {
            // Profiles go through parseProfileEntityList, which gives the model its own new list
            // of ProfileModel objects.
            return ShowerModel(entity.showerName,
                                entity.showerAlias,
                                entity.showerId,
                                entity.showerModel,
                                entity.showerRemoteId,
                                entity.showerIpAddr,
                                parseProfileEntityList(entity.profiles),
                                entity.isSelected,
                                entity.isAvailable,
                                entity.isNotRegistered)
        }

        /**
         * Converts each shower in input order, and each shower's profiles are copied into a new
         * list as part of parseShower.
         */
        fun parseShowerList(models: ArrayList<ShowerModel>): ArrayList<ShowerEntity> {
            val modelList = ArrayList<ShowerEntity>()
            for (shower in models) {
                modelList.add(parseShower(shower))
            }
            return modelList
        }

        /* Max values */
        fun parseMaxValues(values: MaxValuesModel): MaxValuesEntity {
            // Copies the six values positionally with no checks, so any value passes through
            // unchanged.
            return MaxValuesEntity(values.maxTemp,
                    values.maxFlow,
                    values.pauseTime,
                    values.autoOff,
                    values.highFlow,
                    values.ecoFlow)
        }

        /* Experiences */
        fun parseExperiencesValue(values: ExperiencesValueModel): ExperiencesValueEntity {
            // Passes the seven settings through in order, without validation or conversion.
            return ExperiencesValueEntity(values.childTemp,
                    values.childFlow,
                    values.bathTemp,
                    values.bathLiters,
                    values.sequenceSteps,
                    values.sequenceTime,
                    values.sequenceAllValues)
        }
    }
}
