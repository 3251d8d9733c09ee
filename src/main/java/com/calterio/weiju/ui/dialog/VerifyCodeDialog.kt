/*
 * Displays a non-cancelable dialog where the user requests a verification code, types it and
 * confirms, while a countdown locks the get-code button. show() requests a code and starts the
 * countdown only when timer is null, and tapping the get-code button does the same. The timer
 * Disposable is shared by startCountDown, stopCountDown and the dismiss listener, which dispose or
 * reset it, so a dismissed dialog requests a fresh code on its next show().
 */
package com.calterio.weiju.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.cynonex.weiju.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VerifyCodeDialog(context: Context,
                       private val onConfirm: ((code: String) -> Unit)?, private val onGetCode: () -> Unit) : Dialog(context, R.style.CustomDialog) {

    private var timer : Disposable? = null

    init {
        // Throws ClassCastException if the context is not an Activity.
        ownerActivity = context as Activity
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            timer?.dispose()
            timer = null
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.leftTextView).setOnClickListener {
            mCancelCallback?.let{
                it()
            }
            // hide() does not fire the dismiss listener, so a running countdown keeps going and
            // the next show() skips requesting another code.
            hide()
        }
        findViewById<TextView>(R.id.rightTextView).setOnClickListener {
            onConfirm?.let{
                it(findViewById<EditText>(R.id.edit_text_verify_code).text.toString())
            }
            dismiss()
        }
        findViewById<TextView>(R.id.btn_get_verify_code).setOnClickListener {
            onGetCode()
            startCountDown()
        }
        findViewById<EditText>(R.id.edit_text_verify_code).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Confirm is only enabled once exactly 5 characters are entered
                findViewById<TextView>(R.id.rightTextView)?.isEnabled = s.length == 5
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.dialog_verify_code, null))
        var dialogwidth = context.resources.getDimensionPixelSize(R.dimen.dialog_two_btn_width)
        window?.let {
            // The window is twice the dialog_two_btn_width dimension wide.
            it.setLayout(2 * dialogwidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        initView()
    }

    fun setAccountStr(str: String) {
        findViewById<TextView>(R.id.text_account).text = str
    }

    private var mCancelCallback: (() -> Unit)? = null
    fun setCancelCallback(callback : (() -> Unit)?){
        mCancelCallback = callback
    }

    override fun show() {
        super.show()
        // A null timer means no countdown is running, as on first show or after a dismiss or
        // stopCountDown.
        if (timer == null){
            onGetCode()
            startCountDown()
        }

    }

    fun startCountDown(){
        val textView = findViewById<TextView>(R.id.btn_get_verify_code)
        textView?.let {
            it.isEnabled = false
            // The label starts at 59; interval then emits 0 after one second, shown as 58,
            // counting down to tick 58 shown as 0, and tick 59 calls stopCountDown.
            it.text = String.format(it.context.getString(R.string.get_verif_tip), "59")
            // interval ticks on a background scheduler, so observeOn moves delivery to the main
            // thread before the TextView is updated.
            timer = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(CountDownConsumer(it, this))
        }
    }

    public fun stopCountDown(){

        findViewById<TextView>(R.id.btn_get_verify_code)?.let {
            it.text = it.context.getString(R.string.account_register_verification)
            it.isEnabled = true
        }
        // Disposing ends the interval, and nulling the field lets show() start a new countdown.
        timer?.dispose()
        timer = null
    }
}
