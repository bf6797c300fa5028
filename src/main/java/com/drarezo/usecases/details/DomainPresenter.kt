/*
 * Drives a domain detail screen. onCreate stores the view and domain, then takes the status from
 * the store or fetches it, and always fetches registrar options. updateUI runs once at the end of
 * onCreate and again from each fetch callback, so the screen fills in as data arrives. Every
 * status text, color and button visibility comes from DomainPresenterLogicHelper. The click
 * handlers turn the current domain into a URL, a share or a navigation, and need onCreate to have
 * run first because view and domainResult are lateinit.
 */
package com.drarezo.usecases.details

import android.support.annotation.ColorRes
import com.drarezo.R
import com.drarezo.api.RegistrarOptionsRepository
import com.drarezo.api.StatusRepository
import com.drarezo.api.StatusStore
import com.drarezo.common.StringResourceProvider
import com.drarezo.model.DomainResult
import com.drarezo.model.Registrar
import com.drarezo.model.RegistrarOptionsResults
import com.drarezo.model.StatusResult
import com.drarezo.utils.FlurryLogger

class DomainPresenter(private val stringResourceProvider: StringResourceProvider,
                      private val statusRepository: StatusRepository,
                      private val registrarOptionsRepository: RegistrarOptionsRepository,
                      private val statusStore: StatusStore,
                      private val domainPresenterLogicHelper: DomainPresenterLogicHelper) {
    /**
     * Stays null until the store has a status for this domain; while it is null, updateUI shows
     * only the name and a grey empty status.
     */
    private var status: StatusResult? = null
    private lateinit var view: View
    private lateinit var domainResult: DomainResult
    /**
     * Stays null until the options fetch succeeds; updateUI then uses an empty registrar list, and
     * registrarClicked ignores taps.
     */
    private var registrarOptions: RegistrarOptionsResults? = null


    interface View {
        fun updateStatusColor(@ColorRes color: Int)

        fun updateStatusText(status: String)

        fun displayDomainName(domainName: String)

        fun displayTld(tld: String)

        fun updateBuyNow(display: Boolean, @ColorRes color: Int)

        fun updateMakeOffer(display: Boolean, @ColorRes color: Int)

        fun updatePlaceBackorder(display: Boolean, @ColorRes color: Int)

        fun updateWhois(display: Boolean)

        fun updateWikipedia(display: Boolean)

        fun updateIana(display: Boolean)

        fun updateTld(display: Boolean)

        fun updateVisitSite(display: Boolean)

        fun updatePurchaseOptions(display: Boolean)

        fun setEmptyStatus()

        fun setupActionBar(title: String)

        fun navigateToDomainActivity(domainResult: DomainResult)

        fun navigateToRegistrarActivity(registrarOptionsResults: RegistrarOptionsResults)

        fun webAction(url: String)

        fun shareAction(domain: String)
    }

    fun onCreate(view: View, domainResult: DomainResult) {
        this.view = view
        this.domainResult = domainResult
        this.view.setupActionBar(domainResult.domain)

        // The store is checked first, so the status fetch only runs when nothing is stored for
        // this domain.
        status = statusStore.getStatusForDomain(domainResult.domain)

        if (status == null) {
            // Results go into the store and are read back by domain rather than used directly. The
            // empty failure callback leaves status null, so the empty grey state remains.
            statusRepository.getStatus(domainResult.domain, { statusResults ->
                statusStore.addStatusData(statusResults)
                status = statusStore.getStatusForDomain(domainResult.domain)
                updateUI()
            }, { })

        }

        // Runs even when the status came from the store. On failure registrarOptions stays null.
        registrarOptionsRepository.getRegistrarOptions(domainResult.domain, { registrarOptionsResults ->
            registrarOptions = registrarOptionsResults
            updateUI()
        }, { })

        // Renders at once with whatever is present, so a stored status appears before either fetch
        // returns.
        updateUI()
    }

    private fun getDetailTitleText(domainResult: DomainResult): String {
        // A TLD result with zone "com" gives ".com"; any other result shows its full domain.
        return if (domainResult.isTLD) ".${domainResult.zone}" else domainResult.domain
    }

    private fun updateUI() {
        view.displayDomainName(domainResult.domain)
        // The name shown just above is the raw domain. Once a status exists, the title from
        // getDetailTitleText replaces it further down.
        view.displayTld(".${domainResult.tldOrSubdomainText}")

        if (status == null) {
            view.setEmptyStatus()
            view.updateStatusColor(R.color.drarezo_grey)
            return
        }

        // This local shadows the field and holds only the summary that the helper checks use.
        val status = status!!.summary
        // Until options load, the buttons are decided with no registrars.
        val registrars: List<Registrar> = registrarOptions?.all ?: listOf()

        val statusTextAndColor = domainPresenterLogicHelper.getStatusTextAndColor(status, domainResult.zone)
        val statusText = statusTextAndColor.first
        val statusColor = statusTextAndColor.second

        view.displayDomainName(getDetailTitleText(domainResult))
        view.updateStatusText(statusText)
        view.updateStatusColor(statusColor)
        view.updateBuyNow(domainPresenterLogicHelper.shouldShowBuyNow(registrars, status),
                domainPresenterLogicHelper.getBuyNowColor())
        view.updatePurchaseOptions(domainPresenterLogicHelper.shouldShowPurchaseOptions(registrars))
        view.updatePlaceBackorder(domainPresenterLogicHelper.shouldShowPlaceBackorder(registrars, status),
                domainPresenterLogicHelper.getPlaceBackorderColor())
        view.updateMakeOffer(domainPresenterLogicHelper.shouldShowMakeAnOffer(registrars, status),
                domainPresenterLogicHelper.getMakeAnOfferColor(status))

        view.updateWikipedia(domainPresenterLogicHelper.shouldShowWikipedia(domainResult))
        view.updateIana(domainPresenterLogicHelper.shouldShowIana(domainResult))
        view.updateTld(domainPresenterLogicHelper.shouldShowTLD(domainResult))

        view.updateVisitSite(domainPresenterLogicHelper.shouldShowVisitSite(status))
        view.updateWhois(domainPresenterLogicHelper.shouldShowWhois(status))
    }

    fun buyNowClicked() {
        FlurryLogger.logDomainRegister(domainResult.domain)
        view.webAction(domainResult.registerURL)
    }

    /**
     * Logs the same register event and opens the same registerURL as buyNowClicked.
     */
    fun makeOfferClicked() {
        FlurryLogger.logDomainRegister(domainResult.domain)
        view.webAction(domainResult.registerURL)
    }

    fun shareDomainClicked() {
        FlurryLogger.logDomainShare(domainResult.domain)
        view.shareAction(domainResult.domain)
    }

    fun visitClicked() {
        view.webAction("https://lookup.example/${domainResult.domain}/www")
    }

    fun whoisClicked() {
        view.webAction("https://lookup.example/${domainResult.domain}/whois")
    }

    fun wikiClicked() {
        view.webAction("https://lookup.example/${domainResult.zone}/wikipedia")
    }

    fun ianaClicked() {
        view.webAction("https://lookup.example/${domainResult.zone}/iana")
    }

    /**
     * Builds a new result for the TLD or subdomain text, using it as both domain and zone, and
     * opens another detail screen for it.
     */
    fun tldClicked() {
        val tldResult = DomainResult()
        tldResult.domain = domainResult.tldOrSubdomainText
        tldResult.zone = domainResult.tldOrSubdomainText
        view.navigateToDomainActivity(tldResult)
    }

    fun registrarClicked() {
        if (registrarOptions != null) {
            view.navigateToRegistrarActivity(registrarOptions!!)
        }
    }

}
