/*
 * Mutable holder for a chat message record: envelope fields at the top level and a body tree of
 * nested beans. Every class here extends MediaEntityBase. Numeric fields default to 0 and booleans
 * to false, so an absent value cannot be told apart from an explicit zero or false. Object and
 * string fields default to null.
 */
package com.obrovan.core.im.common.bean

import entity.MediaEntityBase

open class ImApiChatMsg : MediaEntityBase() {
    /**
     * Defaults to 0 until it is set.
     */
    var sendtime: Long = 0
    var ext: String? = null
    var msgidclient: String? = null
    var msgid: String? = null
    var fromclienttype = 0

    var from: String? = null
    var type = 0
    /**
     * Null when the message has no body.
     */
    var body: BodyBean? = null

    /**
     * One bean carries the fields for several kinds of body content, such as text, url, counts, a
     * member and special effects; which of them are filled depends on the message.
     */
    class BodyBean : MediaEntityBase() {
        var url: String? = null
        var special_effect: SpecialEffect? = null
        var chakra: ChakraBean? = null
        var content: String? = null
        var count = 0
        var extension: String? = null
        var member: NimChatRoomMember? = null
        var msg: String? = null
        var msgType: String? = null
        var toAccount: String? = null
        var ts: Long = 0

        /**
         * Holds counters and identifiers for the chakra part of a body, all defaulting to 0.
         */
        class ChakraBean : MediaEntityBase() {
            var award = 0
            var chakra_cur = 0
            var chakra_total = 0
            var red_countdown = 0
            var round = 0
            var small_team_id = 0
        }

        /**
         * Full member profile attached to a body, with nested activity, brand and location beans.
         */
        class NimChatRoomMember : MediaEntityBase() {
            var activity: ActivityBean? = null
            var age = 0
            var avatar_url: String? = null
            var brand: BrandBean? = null
            var current_location: CurrentLocationBean? = null
            var height = 0
            var id: String? = null
            /**
             * Because the name starts with "is", Kotlin generates the getter isIs_noble_stealth()
             * and the setter setIs_noble_stealth().
             */
            var isIs_noble_stealth = false
            var isIs_trump = false
            var member_id = 0
            var nickname: String? = null
            /**
             * Untyped, so it holds whatever object the parser puts here, and callers must check
             * its type themselves.
             */
            var noble: Any? = null
            var sex = 0

            class ActivityBean : MediaEntityBase() {
                var ksong: KsongBean? = null

                class KsongBean : MediaEntityBase() {
                    var rank = 0
                }
            }

            class BrandBean : MediaEntityBase() {
                var decorate: String? = null
            }

            class CurrentLocationBean : MediaEntityBase() {
                var city: String? = null
                var district: String? = null
                var province: String? = null
            }
        }

        /**
         * Effect data with its own member bean, which has fewer fields than NimChatRoomMember,
         * plus an inner SpecialEffectBean for display assets.
         */
        class SpecialEffect : MediaEntityBase() {
            var isIs_noble_stealth = false
            var special_effect: SpecialEffectBean? = null
            var member: MemberBean? = null
            var isGuardian_angel = false

            class SpecialEffectBean : MediaEntityBase() {
                var svga_name: String? = null
                var animation: String? = null
                var decorate: String? = null
                var background: String? = null
                /**
                 * An integer that defaults to 0 when it is absent.
                 */
                var show_time = 0
                var decorate2: String? = null
            }

            /**
             * Has no activity, brand, location or noble fields, unlike NimChatRoomMember.
             */
            class MemberBean : MediaEntityBase() {
                var sex = 0
                var nickname: String? = null
                var age = 0
                var avatar_url: String? = null
                var isIs_trump = false
                var height = 0
                var member_id = 0
                var id: String? = null
            }
        }
    }


}
