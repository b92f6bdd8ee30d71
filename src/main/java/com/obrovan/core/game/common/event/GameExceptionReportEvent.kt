package com.obrovan.core.game.common.event

/** A running game reports an exception; its details come with the report as encoded info and JSON. */
class GameExceptionReportEvent
