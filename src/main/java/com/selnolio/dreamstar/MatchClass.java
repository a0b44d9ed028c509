/*
 * A plain data holder for one match document: its date, uid and game strings, type, view count, a
 * title, image string and vote count for each of two teams, and a live flag. MatchFirestore builds
 * instances from Firestore snapshots through FirestoreRecyclerOptions, which needs the no-argument
 * constructor and the getter and setter pairs.
 */
package com.selnolio.dreamstar;

import java.util.Date;

public class MatchClass {
     /**
      * A Firestore timestamp field maps onto this Date. MatchFirestore formats it for the
      * countdown, so it is expected to be set.
      */
     private Date team_match_date;
     private String team_match_uids;
     private String team_match_game;
     private String team_match_type;
     /**
      * Counts are longs because Firestore stores whole numbers as 64-bit integers. A field missing
      * from the document leaves the default 0.
      */
     private long team_match_views;
     private String team_one_title;
     private String team_one_image;
     private long team_one_votes;
     private String team_two_title;
     private String team_two_image;
     private long team_two_votes;
     /**
      * MatchActivity writes the string "no" to this field when an admin closes a contest.
      */
     private String team_match_live;

     public MatchClass() {
         //empty constructor needed
     }

     /**
      * Takes every field in declaration order, so two teams' values passed in swapped positions
      * would compile but fill the wrong team.
      */
     public MatchClass(Date team_match_date, String team_match_uids, String team_match_game, String team_match_type, long team_match_views, String team_one_title, String team_one_image, long team_one_votes, String team_two_title, String team_two_image, long team_two_votes, String team_match_live) {
         this.team_match_date = team_match_date;
         this.team_match_uids = team_match_uids;
         this.team_match_game = team_match_game;
         this.team_match_type = team_match_type;
         this.team_match_views = team_match_views;
         this.team_one_title = team_one_title;
         this.team_one_image = team_one_image;
         this.team_one_votes = team_one_votes;
         this.team_two_title = team_two_title;
         this.team_two_image = team_two_image;
         this.team_two_votes = team_two_votes;
         this.team_match_live = team_match_live;
     }

     /**
      * Firestore derives each document key from the getter name by dropping "get" and lower-casing
      * the first letter, so getTeam_match_date maps to "team_match_date". Renaming a getter or
      * setter changes which document field it reads or writes.
      */
     public Date getTeam_match_date() {
         return team_match_date;
     }

     public void setTeam_match_date(Date team_match_date) {
         this.team_match_date = team_match_date;
     }

     public String getTeam_match_uids() {
         return team_match_uids;
     }

     public void setTeam_match_uids(String team_match_uids) {
         this.team_match_uids = team_match_uids;
     }

     public String getTeam_match_game() {
         return team_match_game;
     }

     public void setTeam_match_game(String team_match_game) {
         this.team_match_game = team_match_game;
     }

     public String getTeam_match_type() {
         return team_match_type;
     }

     public void setTeam_match_type(String team_match_type) {
         this.team_match_type = team_match_type;
     }

     public long getTeam_match_views() {
         return team_match_views;
     }

     public void setTeam_match_views(long team_match_views) {
         this.team_match_views = team_match_views;
     }

     public String getTeam_one_title() {
         return team_one_title;
     }

     public void setTeam_one_title(String team_one_title) {
         this.team_one_title = team_one_title;
     }

     public String getTeam_one_image() {
         return team_one_image;
     }

     public void setTeam_one_image(String team_one_image) {
         this.team_one_image = team_one_image;
     }

     public long getTeam_one_votes() {
         return team_one_votes;
     }

     public void setTeam_one_votes(long team_one_votes) {
         this.team_one_votes = team_one_votes;
     }

     public String getTeam_two_title() {
         return team_two_title;
     }

     public void setTeam_two_title(String team_two_title) {
         this.team_two_title = team_two_title;
     }

     public String getTeam_two_image() {
         return team_two_image;
     }

     public void setTeam_two_image(String team_two_image) {
         this.team_two_image = team_two_image;
     }

     public long getTeam_two_votes() {
         return team_two_votes;
     }

     public void setTeam_two_votes(long team_two_votes) {
         this.team_two_votes = team_two_votes;
     }

     public String getTeam_match_live() {
         return team_match_live;
     }

     public void setTeam_match_live(String team_match_live) {
         this.team_match_live = team_match_live;
     }
}
