/*
 * Generic RecyclerView adapter that owns its item list and wraps each view from the subclass's
 * onCreateItemView in a ViewWrapper. Each list change made through setItems, addMoreItems or
 * clearItems ends with a full notifyDataSetChanged.
 */
package com.drabelia.view.base.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerViewAdapterBase
 *
 * Clase base a la que herederán lo adaptadores que se utilizarán en este proyecto
 */
abstract class RecyclerViewAdapterBase<T, V : View> : RecyclerView.Adapter<ViewWrapper<V>>() {


    private val mutableItems: MutableList<T> = emptyList<T>().toMutableList()

    /**
     * Returns the backing list itself, so edits made through it skip the notify call that the
     * methods below make.
     */
    val items: MutableList<T>
        get() = mutableItems

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewWrapper<V> {
        return ViewWrapper(onCreateItemView(parent, viewType))
    }

    override fun getItemCount(): Int {
        return mutableItems.size
    }

    abstract fun onCreateItemView(parent: ViewGroup, viewType: Int): V

    open fun setItems(newItems: List<T>){
        mutableItems.clear()
        mutableItems.addAll(newItems)
        notifyDataSetChanged()
    }

    open fun addMoreItems(moreItems: List<T>){
        mutableItems.addAll(moreItems)
        notifyDataSetChanged()
    }

    open fun clearItems(){
        mutableItems.clear()
        notifyDataSetChanged()
    }

}
