package com.drabelia.view.base.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * ViewWrapper
 *
 * Clase genérica para envolver vistas
 */
class ViewWrapper<out V : View>(val view: V) : RecyclerView.ViewHolder(view)
