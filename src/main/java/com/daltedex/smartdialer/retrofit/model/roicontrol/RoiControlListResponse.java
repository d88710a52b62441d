package com.daltedex.smartdialer.retrofit.model.roicontrol;

/**
 * The answer of RoiControlService.roiControlList; the app reads none of its fields.
 */
public class RoiControlListResponse {
}
