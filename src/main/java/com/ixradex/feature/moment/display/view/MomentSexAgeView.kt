/*
 * Shows a sex-and-age badge. With a positive age, it shows a sex-colored container holding a sex
 * icon and the age number. Otherwise, it hides the container and shows a sex-specific placeholder
 * icon instead.
 */
package com.ixradex.feature.moment.display.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.image.ImageLoader
import layouts.MomentSexAgeViewBinding
import momentres.R

class MomentSexAgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var binding: MomentSexAgeViewBinding? = null

    init {
        binding = MomentSexAgeViewBinding.inflate(LayoutInflater.from(context),this,true)
    }

    /**
     * Age defaults to -1, so a call with only sex shows the placeholder. An age of 0 is treated
     * the same way.
     */
    fun setSexAndAge(sex: Int, age: Int = -1) {
        if(age > 0){
            binding?.container?.visibility = VISIBLE
            binding?.placeholderIcon?.visibility = GONE
            // Only sex 0 selects the woman background and icon. Any other value, for example 1 or
            // 2, gets the man style.
            if (sex == 0) {
                binding?.container?.setBackgroundResource(R.drawable.shape_woman_bg)
                ImageLoader.loadResIdDrawable(binding?.sexIcon, R.mipmap.woman_icon)
            } else {
                binding?.container?.setBackgroundResource(R.drawable.shape_man_bg)
                ImageLoader.loadResIdDrawable(binding?.sexIcon, R.mipmap.man_icon)
            }
            // The age is written as plain digits, for example 25 becomes "25".
            binding?.ageText?.text = "$age"

        }else{
            binding?.container?.visibility = GONE
            binding?.placeholderIcon?.visibility = VISIBLE
            // The same sex rule applies to the placeholder: 0 loads the female image, and anything
            // else loads the male one.
            if (sex == 0) {
                ImageLoader.loadResIdDrawable(binding?.placeholderIcon, R.mipmap.female_placeholder_icon)
            } else {
                ImageLoader.loadResIdDrawable(binding?.placeholderIcon, R.mipmap.male_placeholder_icon)
            }
        }

    }


}
