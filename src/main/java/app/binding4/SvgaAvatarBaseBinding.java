/*
 * Declares the image views, the UiKitSVGAImageView and the text views of the fragmentMessageTop
 * layout as final fields filled once by the constructor. It inflates that layout with either a
 * supplied component or DataBindingUtil's default one. The subclass supplies the view lookup and
 * rebinding.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;

/**
 * Views of the fragment_message_top layout (the chat mapper binds it to SvgaAvatarBinding). The contentLayout field holds the svga_container view, not the
 * layout's top-level view. The subclass stores the top-level view separately as root2.
 */
public abstract class SvgaAvatarBaseBinding extends ViewDataBinding {
  public final ImageView topImage;

  public final ImageView middleImage;

  public final ImageView bottomImage;

  public final ConstraintLayout contentLayout;

  public final UiKitSVGAImageView svgaImage;

  public final TextView nameText;

  public final TextView subtitleText;

  /**
   * Two roots arrive here: _root, the top view, goes to ViewDataBinding, while the parameter named
   * root is kept as contentLayout.
   */
  public SvgaAvatarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView topImage, ImageView middleImage, ImageView bottomImage, ConstraintLayout root,
      UiKitSVGAImageView svgaImage, TextView nameText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topImage = topImage;
    this.middleImage = middleImage;
    this.bottomImage = bottomImage;
    this.contentLayout = root;
    this.svgaImage = svgaImage;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  /**
   * Variant taking an explicit component; inflate below calls it with the default one.
   */
  @Deprecated
  public static SvgaAvatarBaseBinding inflateInternal(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<SvgaAvatarBaseBinding>inflateInternal(inflater, res.LayoutRes.fragmentMessageTop, root, attachToRoot, component);
  }

  public static SvgaAvatarBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
