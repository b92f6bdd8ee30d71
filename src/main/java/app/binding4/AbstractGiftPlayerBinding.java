/*
 * Abstract holder for the single giftPlayer view of the gift player layout. Both static inflate
 * overloads build it from res.LayoutRes.gift_player. The three-argument one supplies F2.f_2.d() as
 * the binding component and forwards to the deprecated one, which passes inflater, layout, parent
 * and attach flag to F2.g_2.p and casts the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.gift.GiftPlayerView;

public abstract class AbstractGiftPlayerBinding extends F2.g_2 {
    public final GiftPlayerView giftPlayer;

    public AbstractGiftPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, GiftPlayerView giftPlayer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.giftPlayer = giftPlayer;
    }

    @Deprecated
    public static AbstractGiftPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        return (AbstractGiftPlayerBinding) F2.g_2.p(inflater, res.LayoutRes.gift_player, parent, attachToParent, _bindingComponent);
    }

    public static AbstractGiftPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return AbstractGiftPlayerBinding.inflate(inflater, parent, attachToParent, F2.f_2.d());
    }
}
