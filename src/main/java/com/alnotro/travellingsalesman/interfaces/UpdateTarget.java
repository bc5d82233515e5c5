package com.alnotro.travellingsalesman.interfaces;

/**
 * Callback asked to show a target update of the given kind.
 */
public interface UpdateTarget {

    /**
     * @param  updateType is the kind of target update to show.
     */
    void updateTarget(int updateType);

}
