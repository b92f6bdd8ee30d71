/*
 * Wraps the SVIP load result. Success turns SvipInfoData into the recharge card state, emitting
 * one SvipProduct per svip_details entry, in order. Each product gets a percent of that level's
 * value covered by amount, and a current flag when its id equals current_level. When
 * tomorrow_deduct is present, it also gets a fractional progress after the deduction plus status
 * texts.
 */
package app.store2

import kotlin.math.ceil
import recharge.SvipBenefit
import recharge.SvipProduct

sealed class SvipState {
    class Success(val svipInfo: SvipInfoData) : SvipState() {
        fun toCardState(): recharge.SvipState {
            val svipPackages = mutableListOf<SvipProduct>().apply {
                svipInfo.svip_details?.forEach { svipDetail ->
                    val percent =
                        if (svipDetail.value <= 0) 0 else ceil(svipInfo.amount / svipDetail.value.toDouble() * 100).toInt()
                    val isCurrent = svipDetail.id == svipInfo.current_level
                    // A fresh one-element list per detail, so list.last() below always refers to
                    // the product just built.
                    val list = mutableListOf<SvipProduct>()
                    list.add(
                        SvipProduct(
                            svipDetail.background_url,
                            svipDetail.card_url,
                            svipDetail.lock,
                            svipDetail.lock_bg_url,
                            svipDetail.logo_url,
                            svipDetail.process_text,
                            svipDetail.svip_desc,
                            percent,
                            svipDetail.bar_color,
                            svipDetail.card_resource_id,
                            svipDetail.benefit_title,
                            svipDetail.benefits?.map {
                                SvipBenefit(
                                    it.name,
                                    it.desc,
                                    it.resource_id,
                                    it.benefit_card_url
                                )
                            }?.toMutableList(), isCurrent,
                            0f, null, null,
                            svipDetail.expiry_date,
                            svipDetail.expiry_desc
                        )
                    )
                    svipInfo.tomorrow_deduct?.apply {
                        if (svipDetail.value > 0) {
                            // A fraction, not a percent: amount 300, deduct 100 and value 400 give
                            // 0.5. Progress stays 0f when value is not positive.
                            list.last().progress =
                                (svipInfo.amount - deduct) / svipDetail.value.toFloat()
                        }
                        list.last().status = deduct_text
                        list.last().statusText = desc
                    }
                    addAll(list)
                }
            }
            return recharge.SvipState.Success(svipPackages)
        }
    }

    class Error(val message: String) : SvipState()
}
