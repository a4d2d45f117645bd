/*
 * Base activity that reports each pause and resume to ActivityTracker, always after the
 * framework's own handling has run.
 */
package com.alroren.core.activity

import androidx.appcompat.app.AppCompatActivity
import com.alroren.core.utils.ActivityTracker

open class BActivity : AppCompatActivity() {
    override fun onPause() {
        super.onPause()
        ActivityTracker.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onResume(this)
    }
}
