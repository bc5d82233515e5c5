package com.alnotro.travellingsalesman;

/**
 * This is a triggering class for data binding. It triggers the creation of the BR class file
 * which is used by the generated binding code.
 */
public class DataBindingTriggerClass {
}
