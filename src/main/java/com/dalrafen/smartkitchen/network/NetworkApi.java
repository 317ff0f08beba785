package com.dalrafen.smartkitchen.network;

/**
 * KitchenApi under the name the share dialog uses; its calls and ResultCallback are KitchenApi's.
 */
public class NetworkApi extends KitchenApi {
}
