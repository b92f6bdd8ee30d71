/*
 * Binds a nine-icon grid layout to typed ImageView fields, either from an existing root through
 * bind or after inflating GiftTabConfig.iconGrid through inflate. bind resolves the nine ids in
 * field order from iconOne to iconNine and throws a NullPointerException naming the first missing
 * id. It then casts the root to ConstraintLayout and passes everything to the constructor. The
 * resulting holder keeps only final references and no other state.
 */
package dialogbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dialogres.DialogViewIds;
import dialogres.GiftTabConfig;

/**
 * ViewBinding bindings for icon grid.
 * 图标网格 UI 的 ViewBinding 绑定。
 *
 */
public final class IconGridBinding implements E3.a_2 {
    public final ConstraintLayout root;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final ImageView iconSix;

    public final ImageView iconSeven;

    public final ImageView iconEight;

    public final ImageView iconNine;

    /**
     * Stores the references as given, without checks; bind is the path that guarantees none of
     * them is null.
     */
    public IconGridBinding(ConstraintLayout root, ImageView iconOne,
                           ImageView iconTwo, ImageView iconThree,
                           ImageView iconFour, ImageView iconFive,
                           ImageView iconSix, ImageView iconSeven,
                           ImageView iconEight, ImageView iconNine) {
        this.root = root;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
    }

    /**
     * Each DialogViewIds constant is matched to one icon field by its position in this sequence.
     * If, say, the fourth id is absent, the error names that id and ids five to nine are never
     * looked up.
     */
    public static IconGridBinding bind(View rootView) {
        int iconOneId = DialogViewIds.context;
        ImageView iconOne = (ImageView) E3.b_2.a(rootView, iconOneId);
        if (iconOne == null) {
            throw missingId(rootView, iconOneId);
        }

        int iconTwoId = DialogViewIds.itemView;
        ImageView iconTwo = (ImageView) E3.b_2.a(rootView, iconTwoId);
        if (iconTwo == null) {
            throw missingId(rootView, iconTwoId);
        }

        int iconThreeId = DialogViewIds.onEnterRoomClick;
        ImageView iconThree = (ImageView) E3.b_2.a(rootView, iconThreeId);
        if (iconThree == null) {
            throw missingId(rootView, iconThreeId);
        }

        int iconFourId = DialogViewIds.onSayHiClick;
        ImageView iconFour = (ImageView) E3.b_2.a(rootView, iconFourId);
        if (iconFour == null) {
            throw missingId(rootView, iconFourId);
        }

        int iconFiveId = DialogViewIds.onProfileClick;
        ImageView iconFive = (ImageView) E3.b_2.a(rootView, iconFiveId);
        if (iconFive == null) {
            throw missingId(rootView, iconFiveId);
        }

        int iconSixId = DialogViewIds.onChatClick;
        ImageView iconSix = (ImageView) E3.b_2.a(rootView, iconSixId);
        if (iconSix == null) {
            throw missingId(rootView, iconSixId);
        }

        int iconSevenId = DialogViewIds.sensorTag;
        ImageView iconSeven = (ImageView) E3.b_2.a(rootView, iconSevenId);
        if (iconSeven == null) {
            throw missingId(rootView, iconSevenId);
        }

        int iconEightId = DialogViewIds.nicknameView;
        ImageView iconEight = (ImageView) E3.b_2.a(rootView, iconEightId);
        if (iconEight == null) {
            throw missingId(rootView, iconEightId);
        }

        int iconNineId = DialogViewIds.labelsView;
        ImageView iconNine = (ImageView) E3.b_2.a(rootView, iconNineId);
        if (iconNine == null) {
            throw missingId(rootView, iconNineId);
        }

        // The root cast comes last, so a root of another type fails with ClassCastException only
        // after all nine icons are found.
        return new IconGridBinding((ConstraintLayout) rootView, iconOne, iconTwo, iconThree, iconFour, iconFive, iconSix,
                iconSeven, iconEight, iconNine);
    }

    public static IconGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
        // Passing parent with attach false lets the parent supply layout params while addView
        // below does the attaching. attachToParent true with a null parent fails at addView.
        View view = inflater.inflate(GiftTabConfig.iconGrid, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    private static NullPointerException missingId(View rootView, int id) {
        // getResourceName throws Resources.NotFoundException instead of returning when the id is
        // unknown to the root's resources, so that exception would replace the intended message.
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
