/*
 * Reply to the start step: challenge data and a return address, read through getters.
 */
package net.renretro.client.impl.auth.minecraft.keypair.model;

import lombok.Getter;

@Getter
public class Step1StartAuthenticationResponse {
    private String challengeData;
    private String returnUrl;
}
