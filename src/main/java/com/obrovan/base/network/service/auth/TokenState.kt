/*
 * Models each outcome of fetching a token as a closed set of cases, so a when over TokenState can
 * cover every case without an else branch; each case overrides toString to print its payload.
 */
package com.obrovan.base.network.service.auth

import android.util.Log

sealed class TokenState {
    class Success(val token: String) : TokenState() {
        override fun toString(): String {
            return "TokenState.Success(token=$token)"
        }
    }

    class Cache(val token: String) : TokenState() {
        override fun toString(): String {
            return "TokenState.Cache(token=$token)"
        }
    }

    object Forbidden: TokenState(){
        override fun toString(): String {
            return "TokenState.Forbidden()"
        }

    }
    /**
     * 获取token失败
     *
     * @property code token原始错误码
     * @property error 错误提示
     */
    class Error(val code:Int, val httpCode:Int, val error:String) : TokenState(){
        override fun toString(): String {
            return "TokenState.Error(code=$code, httpCode=$httpCode, error=$error)"
        }
    }

    class Exception(val throwable: Throwable) : TokenState(){
        override fun toString(): String {
            // Prints the full stack trace from Log.getStackTraceString rather than only the
            // exception message.
            return "TokenState.Exception(${Log.getStackTraceString(throwable)})"
        }
    }

}
