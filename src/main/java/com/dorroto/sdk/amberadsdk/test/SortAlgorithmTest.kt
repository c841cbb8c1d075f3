/*
 * Runs fixed sort scenarios through SortAlgorithmCore and logs the input list, the sorted list and
 * the position of the single platform 50001 entry in that result. Each scenario builds its list,
 * labels it with its method name and hands both to the private test helper. That helper sorts with
 * sort4Template and locates the entry with findPosition. Across scenarios the 50001 entry moves
 * through each index while the other entries keep their relative order, so the logs show how its
 * final position depends on where it started. Results are only logged, never asserted.
 */
package com.dorroto.sdk.amberadsdk.test

import com.dorroto.sdk.amberadsdk.ad.adapter.core.SortAlgorithmCore
import com.dorroto.sdk.amberadsdk.ad.adapter.core.SortAlgorithmCore.SortTemplate
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog
import com.dorroto.sdk.amberadsdk.utils.ThreeTuple
import com.google.gson.Gson

object SortAlgorithmTest {

    /**
     * Runs all fifteen scenarios once, in a fixed order, producing one log line each.
     */
    fun test() {
        test1()
        test2_1()
        test2_2()
        test3_1()
        test3_2()
        test3_3()
        test3_4()
        test4_1()
        test4_2()
        test4_3()
        test4_4()
        test5_1()
        test5_2()
        test5_3()
        test5_4()
    }

    /**
     * Precondition: originList must hold at least one platform 50001 entry, or the !! on target
     * throws a NullPointerException before sorting. If several were present, find would pick the
     * first.
     */
    private fun test(originList: List<SortTemplate>, signature: String) {
        val target = originList.find { it.platform == 50001 }
        val resultList = SortAlgorithmCore.sort4Template(originList)
        val position = SortAlgorithmCore.findPosition(resultList, target!!)
        // The line reads "SortAlgorithm <signature>=><json>", and the JSON holds the original
        // list, the sorted list and the position, in that order.
        AmberAdLog.e(
            String.format(
                "SortAlgorithm %s=>%s",
                signature,
                Gson().toJson(ThreeTuple(originList, resultList, position))
            )
        )
    }

    private fun test1() {
        // The label is the method name of the third frame in the current thread's stack trace, so
        // its text depends on the runtime's frame layout rather than on a literal.
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // Each entry's first argument and placement suffix come from it.size, read before the add,
        // so entries are numbered 0, 1, 2 in insertion order. Here the only entry is number 0,
        // with -1.0.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test2_1() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // Five entries: the 50001 entry sits at index 1, and the others carry -1.0, 20.0, -1.0 and
        // 30.0.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 30.0))
        }
        test(adList, signature)
    }

    private fun test2_2() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // Same five values as test2_1, but the 50001 entry starts at index 3 instead of 1, so the
        // two logs differ only in its starting place.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 30.0))
        }
        test(adList, signature)
    }

    private fun test3_1() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // The 50001 entry carries 30.0, below the single 40.0 and above the two -1.0 values.
        // test3_1 to test3_4 place it at index 0, 1, 2 and 3 in turn.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test3_2() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test3_3() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            // Index 2 here, after the 40.0 entry and one -1.0 entry.
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test3_4() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
        }
        test(adList, signature)
    }

    private fun test4_1() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // The 50001 entry carries 50.0, above every other value (-1.0, 40.0, -1.0). test4_1 to
        // test4_4 put it at index 0 to 3.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 50.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test4_2() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 50.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test4_3() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            // Index 2 here, directly after the 40.0 entry.
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 50.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
        }
        test(adList, signature)
    }

    private fun test4_4() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 50.0))
        }
        test(adList, signature)
    }

    private fun test5_1() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        // Here its 30.0 lies between the other two positive values, 40.0 and 20.0, with one -1.0
        // among them. test5_1 to test5_4 again step it from index 0 to 3.
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
        }
        test(adList, signature)
    }

    private fun test5_2() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
        }
        test(adList, signature)
    }

    private fun test5_3() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            // Index 2 here, between the -1.0 entry and the 20.0 entry.
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
        }
        test(adList, signature)
    }

    private fun test5_4() {
        val st = Thread.currentThread().stackTrace[2]
        val signature = st.methodName
        val adList = arrayListOf<SortTemplate>().also {
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 40.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", -1.0))
            it.add(SortTemplate(it.size, 50002, "placement${it.size}", 20.0))
            // Last case: the 50001 entry is appended after all the others, at index 3.
            it.add(SortTemplate(it.size, 50001, "placement${it.size}", 30.0))
        }
        test(adList, signature)
    }
}
