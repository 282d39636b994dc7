/*
 * Callback that receives the adapter position of the tapped row.
 */
package com.dranoto.colors.paq;

public interface ItemClickListener {
    void onItemClick(int position);
}
