package com.obrovan.core.uikit.container.activity

// ContainerLauncher's other containers: the standard container under another manifest entry (launch mode,
// orientation or a translucent theme).

class SingleTaskContainerActivity : StandardContainerActivity()

class SingleTopContainerActivity : StandardContainerActivity()

class SingleInstanceContainerActivity : StandardContainerActivity()

class AutoRotateContainerActivity : StandardContainerActivity()

class TranslucentContainerActivity : StandardContainerActivity()
