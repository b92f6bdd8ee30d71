package eventbus

/** Posted once the member agrees to the privacy policy; the app's start then runs its privacy-bound tasks. */
class PrivacyAgreedEvent
