/*
 * Decides, once per request cycle, whether the stored fill level for a placement changes, based on
 * how a ladder of ad units ranked highest first turns out. addSelectedAdMobList records the
 * ladder. The load callbacks shrink it and track the best success, and
 * notifyRequestChainsConfirmed opens the gate so that response4Action reports once the outcome can
 * no longer change. tryUpdateUserLevel writes a new level to CSSharePreferences only when the same
 * outcome is seen twice in a row, using a stored last-fill id as the memory between cycles.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core

import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.data.AdData

import kotlin.math.min

/** 默认的填充等级*/
const val CLOUD_SMITH_DEFAULT_AD_LEVEL = -1

/**
 * The flags are never reset, so one instance reports a level at most once.
 */
class CSLevelUpdateCore(
    val amberPlacementId: String,
    val conf: CSConfProvider.Conf) {

    private val mLevelKey: String = conf.levelKey
    /** 原始的填充等级*/
    private val mOldLevel = conf.level
    /** 预设的阶梯出价列表*/
    private val mOriginAdMobChains = conf.originAdMobChains
    /** AdMob的Unit个数*/
    private val mAdMobCount = mOriginAdMobChains.size
    /** 固定长度的MobBegin的优化请求记录列表*/
    private val mFixedSelectedAdMobUnitList = mutableListOf<String>()
    /** 动态的MobBegin的优化请求记录列表*/
    private val mSelectedAdMobUnitList = mutableListOf<String>()
    /** 最后一个AdMobUnitId*/
    private lateinit var mLowestSelectedAdMobUnit: String
    /** 最大请求成功的广告单元Id*/
    private var mHighestAdUnitId: String? = null
    /** 请求链是否已经确认不会再变的标记位*/
    @Volatile
    private var isRequestChainsConfirmed: Boolean = false
    /** 确保只会对用户填充等级更新方法的调用只发生一次的标记位*/
    @Volatile
    private var isTryUpdateUserLevelCalled: Boolean = false

    /**
     * With ladder [A, B, C], B succeeding leaves A pending; once A fails and is removed, the head
     * is B, equal to the best success, so B is reported as a success. If every unit fails, the
     * list empties and the lowest unit is reported as a failure.
     */
    private fun response4Action() {
        if (!isRequestChainsConfirmed) {
            return
        }
        //需要将填充等级上报的条件:
        //1.链路的最后一个请求返回了(SelectedList为空);
        //2.SelectedList的第一个且是请求填充率最优(不一定是全局最优)的结果为成功;
        if (mSelectedAdMobUnitList.isEmpty()) {
            //阶梯链路回概率的第三方回尽，此时执行上报方法
            tryUpdateUserLevel(mLowestSelectedAdMobUnit, false)
        } else if (TextUtils.equals(mSelectedAdMobUnitList[0], mHighestAdUnitId)) {
            //此时SelectedList第一个是全局填充率最优(最优解约束)
            tryUpdateUserLevel(mSelectedAdMobUnitList[0], true)
        }
    }

    /**
     * levelIndex is the unit's position in the full preset ladder, or -1 if it is absent. The
     * first success at a unit, or the first total failure, only stores a marker; a matching marker
     * on the next cycle applies the new level and clears the stored id, so counting starts again.
     */
    private fun tryUpdateUserLevel(desireUnitId: String, isSuccess: Boolean) {
        // Later callbacks of the same cycle cannot report twice.
        if (isTryUpdateUserLevelCalled) return
        isTryUpdateUserLevelCalled = true
        val levelIndex = mOriginAdMobChains.map { it.placementId }.indexOf(desireUnitId)
        //获取最后一次记录的填充结果, 用于控制填充等级更新的频次
        val lastFillPlacementId = CSSharePreferences.getCSLastFillUnitId(mLevelKey)

        if (isSuccess) {
            val adMobIndex = mFixedSelectedAdMobUnitList.indexOf(desireUnitId)
            CSConfProvider.log(amberPlacementId, "Fill Hit LevelIndex:$levelIndex,AdMobIndex:$adMobIndex,placementId:$desireUnitId")
            if (TextUtils.equals(desireUnitId, lastFillPlacementId)) {
                val newLevel = CSConfProvider.generateNewLevel(mAdMobCount, levelIndex)
                if (newLevel != mOldLevel) {
                    CSSharePreferences.updateCSLevel(mLevelKey, newLevel)
                }
                CSConfProvider.log(amberPlacementId, "AdLevel:$mOldLevel->${newLevel}")
                //此时覆盖性上报处理  但不在重复上报
                CSSharePreferences.updateCSLastFillUnitId(mLevelKey, "")
            } else {
                //更新填充pid
                CSSharePreferences.updateCSLastFillUnitId(mLevelKey, desireUnitId)
            }
        } else {
            val adMobIndex = mFixedSelectedAdMobUnitList.indexOf(desireUnitId)
            CSConfProvider.log(amberPlacementId, "Failure Hit LevelIndex:$levelIndex,AdMobIndex:$adMobIndex,placementId:$desireUnitId")
            if (TextUtils.equals("_lib_ad_fail_unit_id", lastFillPlacementId)) {
                // On total failure the target is one step past the lowest tried unit, capped at
                // the last preset unit; e.g. with 5 preset units and the lowest at index 4, min(5,
                // 4) stays 4.
                val newLevel = CSConfProvider.generateNewLevel(mAdMobCount, min(levelIndex + 1, mAdMobCount - 1))
                if (newLevel != mOldLevel) {
                    CSSharePreferences.updateCSLevel(mLevelKey, newLevel)
                }
                CSConfProvider.log(amberPlacementId, "AdLevel:$mOldLevel->${newLevel}")
                //此时覆盖性上报处理  但不在重复上报
                CSSharePreferences.updateCSLastFillUnitId(mLevelKey, "")
            } else {
                // A success stored between two failures overwrites this marker, so only two
                // consecutive failures change the level.
                CSSharePreferences.updateCSLastFillUnitId(mLevelKey, "_lib_ad_fail_unit_id")
            }
        }
    }

    fun notifyAdRequest(ad: IAd) {
        // The index comes from the shrinking list, so it can differ from the fixed index that the
        // other callbacks log.
        val adMobIndex = mSelectedAdMobUnitList.indexOf(ad.sdkPlacementId)
        CSConfProvider.log(amberPlacementId, "notifyAdRequest platform:${ad.adPlatformName},AdMobIndex:$adMobIndex,pid:${ad.sdkPlacementId}")
    }

    fun notifyRequestChainsConfirmed() {
        isRequestChainsConfirmed = true
        response4Action()
    }

    /**
     * Each call prepends its batch, so a batch passed later ranks higher. last() throws on an
     * empty list, so the first call must not be empty. A call must also come before
     * notifyRequestChainsConfirmed: if every unit fails, the lateinit lowest unit is read.
     */
    fun addSelectedAdMobList(selectedAdMobChains: List<AdData>) {
        //此处维护变量需要注意List的顺序,
        //一定是高标位于list的头位置
        mSelectedAdMobUnitList.addAll(0, selectedAdMobChains.map { it.placementId })
        // The fixed copy never shrinks, so logged indexes stay stable after failures remove units
        // from the dynamic list.
        mFixedSelectedAdMobUnitList.addAll(0, selectedAdMobChains.map { it.placementId })
        //更新最末一个AdMob的PlacementId
        mLowestSelectedAdMobUnit = mSelectedAdMobUnitList.last()
    }

    fun notifyAdLoadFailure(ad: IAd, adError: AdError<IAd>) {
        val adMobIndex = mFixedSelectedAdMobUnitList.indexOf(ad.sdkPlacementId)
        CSConfProvider.log(amberPlacementId, "notifyAdLoadFailure platform:${ad.adPlatformName},AdMobIndex:$adMobIndex,pid:${ad.sdkPlacementId}")
        // Failures from other platforms are logged but leave the ladder unchanged.
        if (ad.adPlatformId != 50002) return
        mSelectedAdMobUnitList.remove(ad.sdkPlacementId)
        response4Action()
    }

    fun notifyAdLoadSuccess(ad: IAd) {
        val adMobIndex = mFixedSelectedAdMobUnitList.indexOf(ad.sdkPlacementId)
        CSConfProvider.log(amberPlacementId, "notifyAdLoadSuccess platform:${ad.adPlatformName},AdMobIndex:$adMobIndex,pid:${ad.sdkPlacementId}")
        if (ad.adPlatformId != 50002) return
        // The best success is the one nearest the head of the current list; an id not in that list
        // gets index -1 and so wins the comparison.
        mHighestAdUnitId = if (mHighestAdUnitId == null) {
            ad.sdkPlacementId
        } else {
            if (mSelectedAdMobUnitList.indexOf(ad.sdkPlacementId) < mSelectedAdMobUnitList.indexOf(mHighestAdUnitId)) {
                ad.sdkPlacementId
            } else {
                mHighestAdUnitId
            } ?: ad.sdkPlacementId
        }
        response4Action()
    }

}
