package com.alnotro.travellingsalesman.activity;

/**
 * The first sync of the company's data after a login (being written)
 */
public class ConfigurationActivity extends BaseActivity {
}
