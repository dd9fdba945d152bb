package com.bc.activities;

public class CloverWebViewActivity {

}
