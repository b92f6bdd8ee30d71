package com.ixradex.member_detail.ui

import androidx.activity.ComponentActivity
import com.obrovan.core.uikit.component.UiKitTextHintDialog
import member.ui.MemberDetailViewModel

class MemberDetailActivity2 {
    /** Produces the activity's view model from its store, creation extras and scope. */
    private class MemberViewModelProvider(
        /** Internal property for storing the activity associated with the ViewModelProvider. */
        private val activity: ComponentActivity,
        /** A property that represents the qualifier of the view model. */
        private val qualifier: gE.a_2?,
        /** A property that holds a lambda function to produce the extras for the view model. */
        private val extrasProducer: (() -> W2.a_2?)?,
        /** A property that holds a lambda function to produce parameters. */
        private val parametersProducer: (() -> Any?)?
    ) : Function0<MemberDetailViewModel> {

        /**
         * Resolves the MemberDetailViewModel from the activity's view model store.
         */
        override fun invoke(): MemberDetailViewModel {
            val viewModelStore = activity.viewModelStore
            // Extras from extrasProducer win; when it is absent or returns null, the activity's
            // default creation extras are used instead.
            val extras = extrasProducer?.invoke() ?: activity.getDefaultViewModelCreationExtras()
            val scope = QD.a_2.a(activity)
            return VD.a_2.c(
                MemberDetailViewModel::class,
                viewModelStore,
                null,
                extras,
                qualifier,
                scope,
                parametersProducer
            )
        }
    }

    /**
     * Button handler for the text hint dialog; from_type decides which view model action a confirm
     * triggers.
     */
    private class TextHintDialogCallback(
        private val from_type: Int,
        private val activity: MemberDetailActivity2
    ) : UiKitTextHintDialog.Callback {
        override fun onPositiveBtnClick(customTextHintDialog: UiKitTextHintDialog) {
            // from_type 2 calls unfriend; every other value, including 0, calls applyAddFriend.
            if (from_type == 2) {
                activity.viewModel.unfriend()

            } else {
                activity.viewModel.applyAddFriend()
            }
        }

        /**
         * Cancelling takes no action in this handler.
         */
        override fun onNegativeBtnClick(customTextHintDialog: UiKitTextHintDialog) {

        }
    }
}
