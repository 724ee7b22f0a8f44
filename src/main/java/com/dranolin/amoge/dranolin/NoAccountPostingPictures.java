package com.dranolin.amoge.dranolin;

/**
 * Postingpictures for a guest, whose account PHONE is "GUEST": it also asks for the phone number
 * shown on the ad, which is required and written as PHONE NUMBER.
 */
public class NoAccountPostingPictures extends Postingpictures {
    @Override
    boolean asksforphonenumber() {
        return true;
    }
}
