package com.bc.activities;

public class CloverDialogActivity {

}
