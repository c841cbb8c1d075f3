/*
 * Logs, for each level count n from 4 to 15, the default level indexes and every level index list
 * returned by generateLevels. It then logs generateNewLevel for each position p from 0 to n-1.
 * Nothing is checked, and all output goes to the error log under TAG.
 */
package com.dorroto.sdk.amberadsdk.test

import android.util.Log

import com.dorroto.sdk.amberadsdk.ad.adapter.cloudsmith.core.CSConfProvider

object CSConfTest {
    const val TAG = "CSConfTest"

    fun test() {
        for (n in 4..15) {
            val tuple = CSConfProvider.generateLevels(n)
            val string = StringBuilder()
                .append("n=$n\n")
                .append("defaultLevelIndexes →→→↓↓↓\n")
                .append("${tuple.first.joinToString(",")}\n")
                .append("allLevelIndex →→→↓↓↓\n")
                .also {
                    tuple.second.forEach { list ->
                        it.append("${list.joinToString(",")}\n")
                    }
                }.also {
                    for (p in 0 until n) {
                        // For n = 4 this adds four lines, one each for p = 0, 1, 2 and 3.
                        it.append("连续填充 $p,newLevel:${CSConfProvider.generateNewLevel(n, p)}\n")
                    }
                }.toString()
            Log.e(TAG, string)
            Log.e(TAG, "********************************************************************")
        }
    }
}
