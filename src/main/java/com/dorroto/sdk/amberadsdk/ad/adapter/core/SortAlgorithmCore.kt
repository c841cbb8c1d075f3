/*
 * Orders ad controllers, or their templates, for a request chain and finds where a new entry would
 * fall. Each controller is reduced to a SortTemplate of step, platform, placement id and ecpm.
 * generateSortedIndexList sorts the templates with positive ecpm by SortComparator, while those
 * with ecpm <= 0 stay at their original indexes. Both sort4 methods map the resulting indexes back
 * onto their input, and findPosition reuses that sort by appending the new template and
 * re-sorting.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.core

import android.text.TextUtils

import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher.BiddingAdMatcher
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController

/**
 * 排序算法的管理者
 */
object SortAlgorithmCore {

    /**
     * 排序模板, 排序算法核心依赖此模板
     */
    class SortTemplate(val step: Int,
                       val platform: Int,
                       val placementId: String,
                       val ecpm: Double) {

        constructor(controller: IAdController) :
                this(controller.adStep,
                        controller.adPlatformId,
                        controller.sdkPlacementId,
                        BiddingAdMatcher.ecpm(controller))

        /**
         * Step and placement id decide equality; platform and ecpm are ignored, so findPosition
         * still finds a known unit after its ecpm changes.
         */
        override fun equals(other: Any?): Boolean {
            if (other === this) return true
            if (other is SortTemplate) {
                return this.step == other.step
                        && TextUtils.equals(this.placementId, other.placementId)
            }
            return false
        }

    }

    class SortComparator : Comparator<SortTemplate> {
        override fun compare(o1: SortTemplate, o2: SortTemplate): Int {
            // If either ecpm is not positive, the pair is ordered by ascending step; otherwise by
            // descending ecpm, with ties broken by ascending step. E.g. step 2 at 3.0 precedes
            // step 1 at 1.0, but step 2 at 0 follows step 1 at 1.0.
            return if (o1.ecpm <= 0 || o2.ecpm <= 0) {
                o1.step - o2.step
            } else {
                when {
                    o2.ecpm > o1.ecpm -> 1
                    o2.ecpm < o1.ecpm -> -1
                    else -> o1.step - o2.step
                }
            }
        }
    }

    /**
     * Templates with ecpm <= 0 keep their original index, and the rest are sorted around them. For
     * example, [A 0, B 1.0, C 3.0] becomes A, C, B, given as the indexes 0, 2, 1.
     */
    private fun generateSortedIndexList(templates: List<SortTemplate>): List<Int> {
        val protoTemplateList = mutableListOf<SortTemplate>()
        val topSets = mutableMapOf<Int, SortTemplate>()
        //排序模板完成第一波降序
        templates.forEachIndexed { index, it ->
            if (it.ecpm <= 0) topSets[index] = it
        }
        // contains uses equals, so only step and placement id decide which templates are held
        // back.
        protoTemplateList.addAll(templates.filter { !topSets.values.contains(it) })
        protoTemplateList.sortWith(SortComparator())
        //排序模板完成第二波排序
        val sortedTemplates = mutableListOf<SortTemplate>()
        sortedTemplates.addAll(protoTemplateList)
        // The map keeps insertion order, so held-back templates go in by ascending index, and each
        // insert index stays within the list's current size.
        topSets.forEach { (t, u) ->
            sortedTemplates.add(t, u)
        }
        // Each template is given as its index in templates, as two templates may share a step
        val sortedIndexList = sortedTemplates.map { sorted -> templates.indexOfFirst { it === sorted } }
        return sortedIndexList
    }

    /**
     * 将预期进入排序链路的[biddingAdController]插入到[sortedControllers]已排序的链路中.
     *
     * @param sortedControllers 已排序的链路
     * @param biddingAdController 即将插入到[sortedControllers]链路中的控制器
     *
     * @return 返回[biddingAdController]在列表中所处的位置
     */
    fun findPosition(sortedControllers: List<IAdController>, biddingAdController: IAdController): Int {
        // sortedControllers are expected to be in sorted order already; only the new controller is
        // looked up or placed.
        val list = sortedControllers.map { SortTemplate(it) }
        return findPosition(list, SortTemplate(biddingAdController))
    }

    /**
     * 对不同段位链路上的IAdController进行排序
     */
    fun sort4AdController(controllers: List<IAdController>): List<IAdController> {
        val list = controllers.map { SortTemplate(it) }
        val sortedList = mutableListOf<IAdController>()
        // The indexes point into controllers, so the same controller objects are returned, only
        // reordered.
        generateSortedIndexList(list).forEach { index ->
            sortedList.add(controllers[index])
        }
        return sortedList
    }

    /**
     * 对不同段位链路上的SortTemplate进行排序
     */
    fun sort4Template(templates: List<SortTemplate>): List<SortTemplate> {
        val sortedList = mutableListOf<SortTemplate>()
        generateSortedIndexList(templates).forEach { index ->
            sortedList.add(templates[index])
        }
        return sortedList
    }

    /**
     * 请注意: [templates]应该是排序后的结果.
     * 如果需要调整顺序的话,请利用排序算法进行处理后再进行此算法查询.
     *
     * @return 返回[findTemplate]在列表中的index, 如果没找到则插入后排序再返回其index
     */
    fun findPosition(templates: List<SortTemplate>, findTemplate: SortTemplate): Int {
        // A template already present returns its current index without re-sorting.
        val preIndex = templates.indexOfFirst { findTemplate.equals(it) }
        //没有则新的模板进行办理
        if (preIndex >= 0) return preIndex

        // Otherwise the whole list is re-sorted with the new template appended; e.g. [step 1 at
        // 2.0, step 2 at 1.0] plus step 3 at 1.5 sorts to 0, 2, 1 and returns 1. If templates were
        // unsorted, the index refers to the sorted order, not to the input.
        val newTemplates = templates.toMutableList()
        newTemplates.add(findTemplate)
        return sort4Template(newTemplates).indexOfFirst { findTemplate.equals(it) }
    }

}
