/*
 * Carries one mutable text, defaulting to "No more", as a MediaEntityBase item.
 */
package com.ixradex.feature.moment.display.bean

import entity.MediaEntityBase

class NoMoreDataBean(var text: String = "No more") : MediaEntityBase()
