/*
 * Turns a domain's availability status string into a display label with a color resource, and into
 * yes/no choices for which actions and reference links a details screen offers. Labels come from
 * the injected string provider, except the zone subdomain label. Purchase-related checks also take
 * the registrar list, so an empty list hides buy, offer and backorder whatever the status is. The
 * helper keeps no state besides the provider, so its methods can be called in any order.
 */
package com.drarezo.usecases.details

import com.drarezo.R
import com.drarezo.api.DomainAvailability
import com.drarezo.common.StringResourceProvider
import com.drarezo.model.DomainResult
import com.drarezo.model.Registrar

/**
 * Maps domain availability statuses to display text, colors and which actions to show.
 */
class DomainPresenterLogicHelper(
    private val stringResourceProvider: StringResourceProvider,
) {

    /**
     * Statuses are matched exactly and are case-sensitive, and any unlisted value falls through to
     * an ellipsis in grey; zone is read only by the "zone" branch.
     */
    fun getStatusTextAndColor(status: String, zone: String): Pair<String, Int> = when (status) {
        "transferable", "priced", "marketed" -> {
            Pair(stringResourceProvider.getString(R.string.for_sale), R.color.drarezo_green)
        }
        "expiring" -> {
            Pair(stringResourceProvider.getString(R.string.expiring), R.color.drarezo_green)
        }
        "active", "registry", "dpml" -> {
            Pair(stringResourceProvider.getString(R.string.taken), R.color.drarezo_blue)
        }
        "disallowed", "unregistrable", "reserved" -> {
            Pair(stringResourceProvider.getString(R.string.unavailable), R.color.drarezo_red)
        }
        "parked" -> {
            Pair(stringResourceProvider.getString(R.string.parked), R.color.drarezo_blue)
        }
        "suffix" -> {
            Pair(stringResourceProvider.getString(R.string.suffix), R.color.drarezo_grey)
        }
        "pending" -> {
            Pair(stringResourceProvider.getString(R.string.coming_soon), R.color.drarezo_green)
        }
        "premium" -> {
            Pair(stringResourceProvider.getString(R.string.premium), R.color.drarezo_green)
        }
        "undelegated" -> {
            Pair(stringResourceProvider.getString(R.string.possibly_available), R.color.drarezo_green)
        }
        "unknown" -> {
            Pair(stringResourceProvider.getString(R.string.unknown), R.color.drarezo_orange)
        }
        "tld" -> {
            Pair(stringResourceProvider.getString(R.string.top_level_domain), R.color.drarezo_grey)
        }
        "zone" -> {
            // The label uses the last dot-separated segment, so a zone of "co.uk" gives "Subdomain
            // of uk".
            val tld = zone.split(".").lastOrNull()
            if (tld != null) {
                Pair("Subdomain of $tld", R.color.drarezo_grey)
            } else {
                Pair(stringResourceProvider.getString(R.string.subdomain), R.color.drarezo_grey)
            }
        }
        "inactive" -> {
            Pair(stringResourceProvider.getString(R.string.available), R.color.drarezo_green)
        }
        "registrar" -> {
            Pair(stringResourceProvider.getString(R.string.registrar), R.color.drarezo_grey)
        }
        "claimed" -> {
            Pair(stringResourceProvider.getString(R.string.taken_and_unused), R.color.drarezo_blue)
        }
        else -> {
            Pair(stringResourceProvider.getString(R.string.ellipsis), R.color.drarezo_grey)
        }
    }

    /**
     * Needs at least one registrar and one of the five listed statuses; "expiring" with registrars
     * returns false here and is handled by the backorder check instead.
     */
    fun shouldShowBuyNow(registrars: List<Registrar>, status: String): Boolean {
        return registrars.isNotEmpty() &&
            listOf("inactive", "undelegated", "premium", "transferable", "priced")
                .contains(status)
    }

    /**
     * True only with registrars present and a status that DomainAvailability.isTaken accepts or
     * that is parked, claimed or marketed.
     */
    fun shouldShowMakeAnOffer(registrars: List<Registrar>, status: String): Boolean {
        return registrars.isNotEmpty() && (
            DomainAvailability.isTaken(status) ||
                listOf("parked", "claimed", "marketed").contains(status)
            )
    }

    fun getMakeAnOfferColor(status: String): Int {
        // The taken-style list is tested first, so those statuses are blue, "marketed" is green
        // and everything else, for example "priced", is grey.
        val isTakenStyle = listOf("dpml", "registry", "active", "parked", "claimed").contains(status)
        val isMarketed = listOf("marketed").contains(status)
        return if (isTakenStyle) R.color.drarezo_blue else if (isMarketed) R.color.drarezo_green else R.color.drarezo_grey
    }

    fun getBuyNowColor(): Int = R.color.drarezo_green

    /**
     * "deleting" has no branch in getStatusTextAndColor, so its label is the grey ellipsis even
     * though a backorder is offered.
     */
    fun shouldShowPlaceBackorder(registrars: List<Registrar>, status: String): Boolean {
        return registrars.isNotEmpty() && listOf("expiring", "deleting").contains(status)
    }

    fun getPlaceBackorderColor(): Int {
        return R.color.drarezo_green
    }

    /**
     * A single registrar returns false, so the options only appear when there is a choice.
     */
    fun shouldShowPurchaseOptions(registrars: List<Registrar>): Boolean {
        return registrars.size > 1
    }

    fun shouldShowWikipedia(domainResult: DomainResult): Boolean {
        return domainResult.isTLD() && !domainResult.isSubdomain()
    }

    fun shouldShowIana(domainResult: DomainResult): Boolean {
        return domainResult.isTLD() && !domainResult.isSubdomain()
    }

    /**
     * This is the exact negation of the Wikipedia and IANA condition, so for any result either the
     * TLD link or those two links are shown, never both.
     */
    fun shouldShowTLD(domainResult: DomainResult): Boolean {
        return !domainResult.isTLD() || domainResult.isSubdomain()
    }

    /**
     * Unlike the purchase checks, this ignores registrars.
     */
    fun shouldShowVisitSite(status: String): Boolean {
        return DomainAvailability.isTaken(status) ||
            listOf("transferable", "marketed", "suffix", "priced", "registrar", "expiring", "deleting")
                .contains(status)
    }

    /**
     * Accepts every literal status that shouldShowVisitSite does, plus zone, tld and claimed.
     */
    fun shouldShowWhois(status: String): Boolean {
        return DomainAvailability.isTaken(status) ||
            listOf(
                "transferable",
                "marketed",
                "zone",
                "tld",
                "suffix",
                "priced",
                "registrar",
                "expiring",
                "deleting",
                "claimed",
            ).contains(status)
    }
}
