/*
 * Concrete chat message binding. The two-argument constructor passes the root, the slot count 15
 * and both static tables to F2.g_2.t, then feeds the returned array to the three-argument
 * constructor, which casts each slot into the matching superclass field. viewIdMap ties view IDs
 * to slots 2 and 5 through 14, and includedLayouts ties the time and avatar layouts to slots 3 and
 * 4. mDirtyFlags is read and written under synchronized(this); q() sets it, h() clears it and o()
 * checks it, and each of these also reaches the nested time and avatar bindings.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;

public class ChatMessageBindingImpl
        extends AbstractChatMessageBinding {
    public static final F2.g_2.i_2 includedLayouts;
    public static final SparseIntArray viewIdMap;
    public final LinearLayout nameLayout2;
    /**
     * Starts at -1, but this class's q(), called last in the constructor, replaces it with 4. h()
     * is the only method shown here that sets it to 0.
     */
    public long mDirtyFlags;

    public ChatMessageBindingImpl(F2.e_2 bindingComponent, View view) {
        // 15 is one more than the highest slot read, 14 (footerLayout), and matches the size given
        // to includedLayouts.
        this(bindingComponent, view, F2.g_2.t(bindingComponent, view, 15, includedLayouts, viewIdMap));
    }

    public ChatMessageBindingImpl(F2.e_2 bindingComponent, View root, Object[] bindings) {
        // Slot 2 is a plain view, wrapped through TwoImageFrameBinding.bind only when present.
        // Slots 3 and 4 are cast directly to TimeBinding and AvatarBinding, and slot 0 becomes
        // bubbleLayout.
        super(bindingComponent, root, 2, (Barrier)bindings[5], (ConstraintLayout)bindings[7], (View)bindings[8],
                (View)bindings[12], (ImageView)bindings[11], (ImageView)bindings[9], (AvatarBinding)bindings[4],
                (LinearLayout)bindings[6], (ConstraintLayout)bindings[0],
                bindings[2] != null ? TwoImageFrameBinding.bind((View)bindings[2]) : null, (TimeBinding)bindings[3],
                (LinearLayout)bindings[14], (TextView)bindings[10], (UiKitEmojiconTextView)bindings[13]);
        this.mDirtyFlags = -1L;
        this.x(this.avatarBinding);
        this.bubbleLayout.setTag(null);
        this.x(this.timeBinding);
        // Slot 1 has no viewIdMap entry and is kept apart from nameLayout, which comes from slot
        // 6.
        this.nameLayout2 = (LinearLayout)bindings[1];
        this.nameLayout2.setTag(null);
        this.y(root);
        this.q();
    }

    @Override
    public void h() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        F2.g_2.j(this.timeBinding);
        F2.g_2.j(this.avatarBinding);
    }

    @Override
    public boolean o() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
        }
        if (dirtyFlags != 0L) {
            return true;
        }
        if (this.timeBinding.o()) {
            return true;
        }
        if (this.avatarBinding.o()) {
            return true;
        }
        return false;
    }

    @Override
    public void q() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.timeBinding.q();
        this.avatarBinding.q();
        this.w();
    }

    static {
        includedLayouts = new F2.g_2.i_2(15);
        // Slots 3 and 4 here match the constructor's casts of bindings[3] to TimeBinding and
        // bindings[4] to AvatarBinding, so changing one side requires changing the other.
        includedLayouts.a(0, new String[]{"item_message_common_time", "item_message_common_avatar"}, new int[]{3, 4}, new int[]{res.LayoutRes.item_message_common_time, res.LayoutRes.item_message_common_avatar});
        viewIdMap = new SparseIntArray();
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_frame_view, 2);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_barrier, 5);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_name_layout, 6);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_content_layout, 7);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_time_view, 8);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_badge_icon, 9);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_duration_text, 10);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_status_icon, 11);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_divider_view, 12);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_text, 13);
        ChatMessageBindingImpl.viewIdMap.put(res.IdRes.message_footer_layout, 14);
    }
}
