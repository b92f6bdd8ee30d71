/*
 * Holds the relationship between the current user and a target user, with flags for friendship,
 * follow requests, likes, hiding and blocking. The helper methods read only relation and source,
 * so a null relation makes every relation check false.
 */
package com.obrovan.core.liveroom.repo.bean

import serialization.AlternateName
import entity.MediaEntityBase

/**
 * 描述：关系状态
 */
class RelationshipStatusBean : MediaEntityBase() {
    companion object {
        private const val serialVersionUID = 1L
        const val SOURCE_LIVE = "20" //直播间获取关系值的来源
        const val SOURCE_JOIN_SINGLE_TEAM = "1" //加入单身团后获取的关系来源
        /**
         * Shares the value "1" with SOURCE_JOIN_SINGLE_TEAM, so the two sources cannot be told
         * apart and both count in isFollowedInLiveScene.
         */
        const val SOURCE_HEART_BEAT = SOURCE_JOIN_SINGLE_TEAM //小心跳获取的关系来源
    }

    var recommended_match_message: String? = null

    var source: String? = null
    /**
     * 好友申请 id
     */
    var friend_request_id: String? = ""
    /**
     * 好友 id
     */
    var friend_id: String? ="";


    /** [conversation_id]会话id  */
    var conversation_id: String? = null

    /** [is_friend]互相关注的好友 */
    var is_friend: Boolean = false

    /** [is_request]是否已经给对方发过关注消息 */
    var is_request: Boolean = false

    /** [relation]关系状态 */
    var relation: Relation? = null

    //还可以申请关注的次数
    var request_friend_surplus_times = 0

    /** [bosom_friend]闺蜜信息 */
    var bosom_friend: FriendRelationshipBean? = null
    /**[is_like]是否已经喜欢 */
    var is_like: Boolean = false
    var is_sp_like: Boolean = false //是否已经超级喜欢
    var is_super_like: Boolean = false
    /**[be_set_hide]是否被隐藏 */
    var be_set_hide = false
    var is_join_exclusive = false //是否加入独占

     /** [is_requested]是否被请求关注 */
    var is_requested: Boolean = false

    //是否加入黑名单（在自己视角看对方的）
    var is_black = false
    //是否被拉黑
    var is_blacked = false

    /** 当前与目标用户的关系 */
    enum class Relation(val value: String) {
        @AlternateName("none")
        NONE("none"),
        @AlternateName("follow")
        FOLLOW("follow"),
        @AlternateName("followed")
        FOLLOWED("followed"),
        @AlternateName("friend")
        FRIEND("friend");
    }

    /**
     * Compares enum constants by identity, so it returns false for any argument while relation is
     * null.
     */
    fun checkRelation(relation: Relation): Boolean {
        return this.relation == relation
    }

    /**
     * 返回是否在直播间获取到关注变化的值，需要更改界面样式
     */
    fun isFollowedInLiveScene(): Boolean {
        return source == SOURCE_LIVE || source == SOURCE_JOIN_SINGLE_TEAM
    }

    /**
     * 显示关注按钮
     */
    fun showFollow(): Boolean {
        // True for NONE or FOLLOWED, false for FOLLOW, FRIEND or an unset relation.
        return checkRelation(Relation.NONE) || checkRelation(Relation.FOLLOWED)
    }

    /**
     * True only when relation is FOLLOW and is_super_like is false; any other state, including
     * null, gives false.
     */
    fun showSuperLike(): Boolean {
        return checkRelation(Relation.FOLLOW) && !is_super_like
    }
}
