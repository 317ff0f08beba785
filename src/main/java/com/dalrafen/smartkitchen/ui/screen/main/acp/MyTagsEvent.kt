package com.dalrafen.smartkitchen.ui.screen.main.acp

/** The one-off events AcpViewModel hands its screen; it sends none yet. */
sealed class MyTagsEvent
