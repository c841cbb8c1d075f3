/*
 * Builds a trimmed configuration of ad entries and decides which of them to request.
 * generateCSShortConf takes the entries whose platform is 50002 and, when there are more than
 * three, keeps only a window of three of them. The window comes from generateLevels, using either
 * the default indexes or a stored level looked up by levelKey. findGroupA and findGroupB then
 * split a Conf into two groups, and findGroupB uses the bidding controller's ecpmWithFactor to
 * decide which 50002 entries leave its result. Conf.toString reuses generateLevels to print the
 * index windows.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core

import com.amber.lib.tools.MD5Util
import com.dorroto.sdk.amberadsdk.ad.controller.AbstractAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.bidding.BiddingHelper
import com.dorroto.sdk.amberadsdk.data.AdData
import com.dorroto.sdk.amberadsdk.utils.TwoTuple
import kotlin.math.floor
import kotlin.math.min

class CSConfProvider {
    companion object {
        const val TAG = "CloudSmithCore"
        @JvmStatic
        fun findGroupA(conf: Conf): List<AdData> {
            // Filtering keeps originChains order, and each entry is kept at most once even when it
            // meets both conditions.
            return conf.originChains.filter {
                BiddingHelper.isBiddingPlatformId(it.platform)
                        || it == conf.selectedAdMobChains.firstOrNull()
            }
        }

        /**
         * Returns the entries of originChains outside groupA, minus the 50002 entries chosen as
         * reqData. A null controller keeps only the selected entries other than the first 50002
         * entry in groupA.
         */
        @JvmStatic
        fun findGroupB(conf: Conf, biddingController: IAdController?, groupA: List<AdData>): List<AdData> {
            val selectedAdMobData = conf.selectedAdMobChains
            // first throws NoSuchElementException when groupA holds no 50002 entry.
            val firstBidding = groupA.first { it.platform == 50002 }
            // Subtracting a single element removes only its first occurrence.
            val selectedOthers = selectedAdMobData - firstBidding
            val originAdMobData = conf.originChains - groupA

            val biddingData = originAdMobData.filter { it.platform == 50002 }
            if (biddingController != null) {
                // This throws when no 50002 entry is left outside groupA, and the cast on the next
                // line throws if the controller is not an AbstractAdController.
                val bidding = biddingData[0]
                val reqData = when {
                    // When the first entry has a positive ecpm that is no higher than
                    // ecpmWithFactor, every 50002 entry is removed from the result.
                    bidding.ecpm > 0 && bidding.ecpm <= (biddingController as AbstractAdController).ecpmWithFactor -> {
                        biddingData
                    }
                    else -> {
                        /**
                         * hit from small to large,i.e:
                         *
                         * ====? biddingECPMWithFactor
                         * [20,40, | 60,80,100,120]
                         * hit => 60
                         */
                        val hit = biddingData.reversed().firstOrNull { candidate ->
                            candidate.ecpm >= (biddingController as AbstractAdController).ecpmWithFactor
                        }
                        // A null hit gives indexOf -1, so the index < 0 branch handles the case
                        // where no entry reaches ecpmWithFactor.
                        val index = biddingData.indexOf(hit)
                        when {
                            index < 0 -> biddingData - selectedOthers
                            index == 0 -> biddingData
                            else -> {
                                // Example: entries with ecpm [120,100,80,60,40,20] and
                                // ecpmWithFactor 50 give hit 60 at index 3, so subSortedList is
                                // [120,100,80,60] and the fallback keeps [80,60].
                                val subSortedList = biddingData.subList(0, index + 1)
                                val secondBidding = when {
                                    subSortedList.containsAll(selectedOthers) -> {
                                        selectedOthers
                                    }
                                    else -> {
                                        // the (up to) two entries closest to the hit
                                        val subList = subSortedList.reversed()
                                        subList.subList(0, min(subList.size, 2)).reversed()
                                    }
                                }
                                // Only secondBidding survives among the 50002 entries, since the
                                // removal below takes out everything else.
                                biddingData - secondBidding
                            }
                        }
                    }
                }
                return originAdMobData - reqData
            } else {
                val reqData = biddingData - selectedOthers
                return originAdMobData - reqData
            }
        }

        /**
         * Generating a short conf that will be available
         */
        @JvmStatic
        fun generateCSShortConf(originChains: List<AdData>): Conf {
            val originAdMobChains = originChains.filter {
                it.platform == 50002
            }
            // Including the placement ids in the key ties the stored level to this exact set and
            // order of 50002 entries.
            val levelKey = MD5Util.a(originAdMobChains.map { it.placementId }.toString())
            val size = originAdMobChains.size
            // With three or fewer 50002 entries, all of them are selected and nothing is dropped
            // from the request.
            if (size <= 3) {
                return Conf(originChains, originAdMobChains, originAdMobChains, originChains, levelKey, CLOUD_SMITH_DEFAULT_AD_LEVEL)
            }
            val level = CSSharePreferences.getCSLevel(levelKey)
            val twoTuple = generateLevels(size)
            val default = twoTuple.first
            val allLevels = twoTuple.second
            val selectedAdMobChains = when (level) {
                CLOUD_SMITH_DEFAULT_AD_LEVEL -> {
                    // Example: for five entries the default indexes are [1,2,4], and a stored
                    // level of 1 keeps indexes [1,2,3].
                    originAdMobChains.filterIndexed { index, adData ->
                        index in default
                    }
                }
                else -> {
                    originAdMobChains.filterIndexed { index, adData ->
                        index in allLevels[level]
                    }
                }
            }
            // requestChains keeps originChains order and drops only the unselected 50002 entries.
            return Conf(
                originChains, originAdMobChains, selectedAdMobChains,
                originChains - (originAdMobChains - selectedAdMobChains), levelKey, level
            )
        }

        /**
         * For n = 6, default is [1, 3, 5] and the levels are [0,1,2], [1,2,3], [2,3,4] and [3,4,5].
         */
        @JvmStatic
        fun generateLevels(n: Int): TwoTuple<List<Int>, List<List<Int>>> {
            val default = ArrayList<Int>()
            default.add(n - 1)
            // Inserting at index 0 orders the list ascending; for n = 4 this gives [0,1,3].
            default.add(0, floor(n * 2 / 3.0).toInt() - 1)
            default.add(0, floor(n * 2 / 5.0).toInt() - 1)


            // There are n - 2 windows, so window k always starts at index k.
            val allLevelInfos = ArrayList<List<Int>>()
            var i = 0
            // One window of three per start index; for n = 5 they are [0,1,2], [1,2,3], [2,3,4].
            while (i < n - 2) {
                val level = ArrayList<Int>()
                level.add(i)
                level.add(i + 1)
                level.add(i + 2)
                allLevelInfos.add(level)
                i += 1
            }
            return TwoTuple(default, allLevelInfos)
        }

        /**
         * @param n index's size
         */
        @JvmStatic
        fun generateNewLevel(n: Int, hitIndex: Int): Int {
            // Returns the start of a window that holds hitIndex, keeping it in the middle where
            // possible: for n = 6, hit 0 gives 0, hit 5 gives 3 and hit 2 gives 1 (window
            // [1,2,3]).
            return when (hitIndex) {
                0 -> 0
                n - 1 -> n - 3
                else -> hitIndex - 1
            }
        }

        @JvmStatic
        fun log(amberPlacementId: String, log: String) {
            val message = "==>$amberPlacementId=>$log"
        }
    }

    data class Conf(
        val originChains: List<AdData>,
        /**
         * Only AdMob entries of originChains
         */
        val originAdMobChains: List<AdData>,
        /**
         * Only selected AdData
         */
        val selectedAdMobChains: List<AdData>,
        /**
         * Data required for request
         */
        val requestChains: List<AdData>,

        val levelKey: String,
        val level: Int
    ) {
        override fun toString(): String {
            return StringBuilder().run {
                val twoTuple = generateLevels(originAdMobChains.size)
                val defaultLevelIndexes = twoTuple.first
                val allLevelIndexes = twoTuple.second
                append("defaultLevelIndexes →→→↓↓↓\n${defaultLevelIndexes.joinToString(",")}").append("\n")
                append(
                    "allLevelIndexes →→→↓↓↓\n${allLevelIndexes.joinToString("\n") {
                        it.joinToString(",")
                    }}"
                ).append("\n")
                // CLOUD_SMITH_DEFAULT_AD_LEVEL marks the default indexes, and any other level is
                // used directly as an index into the windows.
                val levelInfo = if (level == CLOUD_SMITH_DEFAULT_AD_LEVEL) {
                    defaultLevelIndexes.joinToString(",")
                } else {
                    allLevelIndexes[level].joinToString(",")
                }
                append("Current level: ${this@Conf.level},info: $levelInfo")
                append("\n")
                append("requestChains: $requestChains")
                append("\n")
                append("selectedAdMobChains: $selectedAdMobChains")
                return@run toString()
            }
        }
    }
}
