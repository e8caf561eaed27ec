/*
 * Hosts the fragment_referrals layout with no logic of its own.
 */
package ru.zalsavel.feature_referrals.presentation.start

import androidx.fragment.app.Fragment

import cards.baranka.R

class ReferralsStartFragment : Fragment(R.layout.fragment_referrals)
