package com.meltelor.hanniusupplier.utils

import android.app.Activity
import com.just.agentweb.AgentWeb

/**
 * Object injected into the web page as "android" (Web2Activity). The pages shown there call no
 * Android method, so it only keeps the web view and its activity.
 */
class AndroidInterface(val agent: AgentWeb, val context: Activity)
