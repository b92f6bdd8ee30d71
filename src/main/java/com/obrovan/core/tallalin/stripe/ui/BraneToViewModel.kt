/*
 * Creates a payment order from the UI and publishes its progress as a StateFlow of OrderState.
 * createOrder sets Loading, then in viewModelScope gathers optional risk data, adds the device
 * time zone and calls StripeRepository. The result becomes Success with the order response or
 * Error with a code and message.
 */
package com.obrovan.core.tallalin.stripe.ui

import risk.RiskDataSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.stripe.StripeRepository
import com.obrovan.core.tallalin.stripe.repository.ApiException
import com.obrovan.core.tallalin.stripe.repository.bean.StripeOrderResponse
import java.util.ServiceLoader
import java.util.TimeZone
import logging.LogHelper

class BraneToViewModel : ViewModel() {

    companion object {
        // Optional risk-control module, discovered lazily through ServiceLoader.
        private val riskModuleLazy = lazy {
            // The first RiskDataSource provider found, or null when none is registered. It is
            // resolved once and shared by every instance.
            ServiceLoader.load(RiskDataSource::class.java).firstOrNull()
        }
        private val riskModule
            get() = riskModuleLazy.value
    }

    var isProcessing = false

    /** The order the server opened for this payment; empty until one is created. */
    var orderId = ""

    private val orderRepository = StripeRepository()

    private val _orderState = MutableStateFlow<OrderState>(OrderState.Idle)
    val orderState = _orderState.asStateFlow()

    var nation = ""

    private val _riskState = MutableStateFlow<RiskControlState>(RiskControlState.Idle)
    private val riskState = _riskState.asStateFlow()

    fun createOrder(
        productType: Int,
        nation: String,
        productId: String,
        scene: String,
        paymentId: String,
        isPreload: Boolean,
    ) {
        // Drops a repeat call while one is in flight; after Success or Error, a new order may
        // start.
        if (_orderState.value is OrderState.Loading) return
        _orderState.value = OrderState.Loading
        viewModelScope.launch {
            val riskModule = riskModule
            val riskJson = if (riskModule == null) {
                LogHelper.w("BraneToViewModel", "createOrder :: risk module not integrated, skipping risk control")
                null
            } else {
                // Risk data is gathered on the Default dispatcher, off the main thread.
                withContext(Dispatchers.Default) { riskModule.getRiskData() }
            }
            // Only the log depends on isEnabled; riskJson is sent either way.
            if (riskModule?.isEnabled() == true) {
                LogHelper.i("BraneToViewModel", "createOrder :: riskControl=$riskJson")
            }
            // Time zone ID, for example Europe/Paris.
            val timezone = TimeZone.getDefault().id
            // An empty paymentId is passed as null.
            orderRepository.createOrder(
                productType,
                productId,
                scene,
                nation,
                timezone,
                paymentId.ifEmpty { null },
                isPreload,
                riskJson,
            ).onSuccess {
                _orderState.value = OrderState.Success(it)
            }.onFailure {
                // A failure that is not an ApiException gets code 0, and a null message becomes
                // empty.
                _orderState.value = OrderState.Error(
                    (it as? ApiException)?.code ?: 0,
                    it.message.orEmpty(),
                )
            }
        }
    }

    sealed class RiskControlState {
        data object Idle : RiskControlState()
    }

    /**
     * Only createOrder moves this out of Idle, and nothing here sets it back.
     */
    sealed class OrderState {
        data object Idle : OrderState()
        data object Loading : OrderState()
        data class Success(val response: StripeOrderResponse) : OrderState()
        data class Error(val code: Int, val message: String) : OrderState()
    }
}
