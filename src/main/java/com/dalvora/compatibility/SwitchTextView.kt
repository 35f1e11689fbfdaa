package com.dalvora.compatibility

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

// A switch with its label as text.
class SwitchTextView(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs)
