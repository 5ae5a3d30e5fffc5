package com.torteren.number.locator.adresse.map.activity;

/**
 * The compass over the camera preview: TelescopeCompassActivity already is that screen.
 */
public class CameraModeCompassActivity extends TelescopeCompassActivity {
}
