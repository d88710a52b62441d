package com.daltedex.smartdialer.retrofit.model.roicontrol;

/**
 * The answer of RoiControlService.roiControl; the app reads none of its fields.
 */
public class RoiControlResponse {
}
