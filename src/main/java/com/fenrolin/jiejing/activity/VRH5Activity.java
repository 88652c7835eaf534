package com.fenrolin.jiejing.activity;

/**
 * 景点的VR全景网页（extras "title"/"url"）
 */
public class VRH5Activity extends X5WebActivity {
}
