package com.quamevan.dnsdig

import android.widget.CompoundButton
import kotlin.jvm.internal.Ref

class FlagToggleListener internal constructor(private val flagState: Ref.BooleanRef) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // AddServerDialogAction reads this as the new server's TCP flag.
        flagState.element = isChecked
    }
}
