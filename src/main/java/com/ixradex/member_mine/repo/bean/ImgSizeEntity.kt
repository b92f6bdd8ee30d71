/*
 * Media entity adding integer width, height and duration, each starting at zero.
 */
package com.ixradex.member_mine.repo.bean

import entity.MediaEntityBase

class ImgSizeEntity: MediaEntityBase() {
	var width = 0
	var height = 0
	var duration = 0
}
