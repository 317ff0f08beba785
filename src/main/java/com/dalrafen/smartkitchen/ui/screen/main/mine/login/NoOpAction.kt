/*
 * An empty callback for places where an action is required.
 */
package com.dalrafen.smartkitchen.ui.screen.main.mine.login

val noOpAction = {}
