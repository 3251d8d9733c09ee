package com.calterio.weiju.ui.dialog

import android.widget.TextView
import com.cynonex.weiju.R
import io.reactivex.functions.Consumer

// Shows the remaining seconds on each tick and restores the button after the last one
internal class CountDownConsumer (private val view : TextView,
private val dialog : VerifyCodeDialog ) : Consumer<Long> {
    @Throws(Exception::class)
    override fun accept(t: Long) {
        // Ticks 0..58 show 58 down to 0; tick 59, 60 s after start, restores the button.
        if(t <= 58) {
            view.text = String.format(view.context.getString(R.string.get_verif_tip), 58 - t)
        }else {
            dialog.stopCountDown()
        }
    }
}
