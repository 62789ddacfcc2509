/*
 * Lists extensions with their name, number and photo, and passes the number of a tapped row to
 * onItemClicked. It keeps two lists: originalRamaisList holds the full data and ramaisList holds
 * what is shown. filter builds the shown list from the full one, and updateData replaces both
 * lists.
 */
package br.app.amax.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.sip.models.Ramal

class RamaisListAdapter(
    private var ramaisList: List<Ramal>,
    private val onItemClicked: (String) -> Unit
) : RecyclerView.Adapter<RamaisListAdapter.ViewHolder>() {

    /**
     * A copy of the full list. Filtering always starts from here, so successive queries never
     * narrow each other.
     */
    private var originalRamaisList = ramaisList.toList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_ramal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ramal = ramaisList[position]
        holder.textViewUsuario.text = ramal.name
        holder.textViewNumero.text = ramal.number

        if (ramal.image != null) {
            ContactsManager.manager.loadImage(ramal.image, holder.imageViewRamalPhoto)
        } else {
            // This branch resets the photo so that a recycled row doesn't keep an earlier
            // contact's picture.
            holder.imageViewRamalPhoto.tag = null
            holder.imageViewRamalPhoto.setImageResource(R.drawable.logo_login)
        }

        holder.itemView.setOnClickListener {
            onItemClicked(ramal.number)
        }
    }

    override fun getItemCount(): Int = ramaisList.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewNumero: TextView = view.findViewById(R.id.textViewNumero)
        val textViewUsuario: TextView = view.findViewById(R.id.textViewUsuario)
        val imageViewRamalPhoto: ImageView = view.findViewById(R.id.ivRamalPhoto)
    }

    /**
     * Matches the name or the number, ignoring case. An empty query matches every entry and so
     * shows the full list again.
     */
    fun filter(query: String) {
        val filteredList = originalRamaisList.filter { ramal ->
            ramal.name.contains(query, ignoreCase = true) || ramal.number.contains(query, ignoreCase = true)
        }
        ramaisList = filteredList
        notifyDataSetChanged()
    }

    /**
     * Drops any active filter, so the shown list becomes all of the new data.
     */
    fun updateData(newRamais: List<Ramal>) {
        originalRamaisList = newRamais.toList()
        ramaisList = originalRamaisList
        notifyDataSetChanged()
    }
}
