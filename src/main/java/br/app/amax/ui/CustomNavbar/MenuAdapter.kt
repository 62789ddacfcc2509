/*
 * Shows navigation menu entries in a RecyclerView and tracks one highlighted row in
 * selectedPosition, which starts with none selected. onBindViewHolder calls MenuViewHolder.bind
 * and then sets the background, colors and click listener again, so its values are the ones shown.
 * The selection changes when a row is tapped, or through setSelectedItemById or clearSelectedItem.
 * Each change rebinds only the old and new rows through notifyItemChanged.
 */
package br.app.amax.ui.CustomNavbar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.R
import br.app.amax.common.managers.ThemeManager

class MenuAdapter(
    private val context: Context,
    private val menuItems: List<MenuItem>,
    private val itemClickListener: (MenuItem) -> Unit
) : RecyclerView.Adapter<MenuAdapter.MenuViewHolder>() {

    /**
     * Index into menuItems of the highlighted row, or NO_POSITION when no row is highlighted. The
     * binding code, both click listeners and the two public setters all read or change it.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false)
        return MenuViewHolder(view)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = menuItems[holder.adapterPosition]
        holder.bind(item, holder.adapterPosition)

        val isSelected = selectedPosition == holder.adapterPosition
        // The theme is read on every bind, so a theme change only shows on rows that are bound
        // again.
        val isDark = ThemeManager.manager.isDark()
        val white = R.color.white
        // Unselected rows are white on dark and black on light.
        val unselectedColor = if (isDark) R.color.white else R.color.black

        holder.itemView.setBackgroundResource(
            if (isSelected) R.drawable.selected_item_background else android.R.color.transparent
        )

        val titleTextView = holder.itemView.findViewById<TextView>(R.id.item_title)
        val iconImageView = holder.itemView.findViewById<ImageView>(R.id.item_icon)

        // A selected row gets white text and icon tint in both themes. For example, on a light
        // theme with row 2 selected, row 2 is white on the highlight background and every other
        // row is black.
        titleTextView.setTextColor(
            ContextCompat.getColor(
                context, if (isSelected) white else unselectedColor
            )
        )
        iconImageView.setColorFilter(
            ContextCompat.getColor(
                context, if (isSelected) white else unselectedColor
            )
        )

        // This replaces the listener set in bind. A tap on the row already selected, or on a row
        // with no adapter position, does nothing and does not call itemClickListener.
        holder.itemView.setOnClickListener {
            val previousSelected = selectedPosition
            val newSelected = holder.adapterPosition

            if (newSelected != RecyclerView.NO_POSITION && newSelected != previousSelected) {
                selectedPosition = newSelected
                // Both rows are bound again. For example, with row 1 selected, a tap on row 3 sets
                // selectedPosition to 3 and redraws rows 1 and 3, which clears the old highlight.
                notifyItemChanged(previousSelected)
                notifyItemChanged(selectedPosition)
                itemClickListener(item)
            }
        }
    }

    override fun getItemCount(): Int = menuItems.size

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R.id.item_icon)
        private val title: TextView = itemView.findViewById(R.id.item_title)

        /**
         * onBindViewHolder overwrites the colors and the listener set here right after this call.
         */
        fun bind(menuItem: MenuItem, position: Int) {
            icon.setImageResource(menuItem.icon)
            title.text = menuItem.title
            val inverseColorResId = if (ThemeManager.manager.isDark()) R.color.black else R.color.white

            if (selectedPosition == position) {
                itemView.setBackgroundResource(R.drawable.selected_item_background)
                title.setTextColor(ContextCompat.getColor(context, inverseColorResId))
                icon.setColorFilter(ContextCompat.getColor(context, inverseColorResId))
            } else {
                itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                title.setTextColor(ContextCompat.getColor(context, R.color.gray))
                icon.setColorFilter(ContextCompat.getColor(context, R.color.gray))
            }

            itemView.setOnClickListener {
                if (selectedPosition != position) {
                    val previousSelected = selectedPosition
                    selectedPosition = position
                    notifyItemChanged(previousSelected)
                    notifyItemChanged(selectedPosition)
                }
                itemClickListener(menuItem)
            }
        }
    }

    /**
     * Selects the first item whose id matches, without calling itemClickListener. An unknown id,
     * where indexOfFirst gives -1, or the id of the current selection leaves everything unchanged.
     */
    fun setSelectedItemById(itemId: Int) {
        val newPosition = menuItems.indexOfFirst { it.id == itemId }
        if (newPosition >= 0 && newPosition != selectedPosition) {
            val previousSelected = selectedPosition
            selectedPosition = newPosition
            notifyItemChanged(previousSelected)
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Removes the highlight and redraws only the old row. Does nothing when no row is selected.
     */
    fun clearSelectedItem() {
        val previousSelected = selectedPosition
        if (previousSelected != RecyclerView.NO_POSITION) {
            selectedPosition = RecyclerView.NO_POSITION
            notifyItemChanged(previousSelected)
        }
    }
}
