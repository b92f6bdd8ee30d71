/*
 * Captures ConversationMsgExt as a reflective Type through a Gson TypeToken subclass, for
 * MessageTopFragmentInjection.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import com.obrovan.data.message.bean.ConversationMsgExt
import com.google.gson.reflect.TypeToken

internal class TopConversationTypeToken : TypeToken<ConversationMsgExt>()
