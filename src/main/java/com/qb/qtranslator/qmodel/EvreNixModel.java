/*
 * Mutable holder that groups three nested records, a winner, a record and a word, each reached
 * through a plain getter and setter pair with no checks. Nothing here creates the nested objects,
 * so all three stay null until a setter runs, and callers must null-check getWinner, getRecord and
 * getWord. The nested types hold only their own fields and accessors, with no logic or links
 * between them.
 */
package com.qb.qtranslator.qmodel;

public class EvreNixModel {
    /**
     * Null until setWinner is called; a WinnerEntity can only be built with an existing
     * EvreNixModel, but that does not attach it to this field.
     */
    private WinnerEntity winner;
    private RecordEntity record;
    private WordEntity word;

    public RecordEntity getRecord() {
        return record;
    }

    public WinnerEntity getWinner() {
        return winner;
    }

    public WordEntity getWord() {
        return word;
    }

    public void setRecord(RecordEntity record) {
        this.record = record;
    }

    public void setWinner(WinnerEntity winner) {
        this.winner = winner;
    }

    public void setWord(WordEntity word) {
        this.word = word;
    }


    /**
     * Inner classes here are non-static, so every instance needs an enclosing EvreNixModel, as
     * in outer.new WinnerEntity().
     */
    public class WinnerEntity {
        private String avatar;
        private String uid;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Holds an id, a numeric score and an audio string, each set independently.
     */
    public class RecordEntity {
        private String rid;
        /**
         * A primitive double, so an unset score reads as 0.0 and cannot be told apart from a real
         * score of zero.
         */
        private double score;
        private String audio;

        public String getAudio() {
            return audio;
        }

        public String getRid() {
            return rid;
        }

        public double getScore() {
            return score;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }

    /**
     * Holds an id and text plus three int counters, all defaulting to 0.
     */
    public class WordEntity {
        private String wid;
        /**
         * Inside WordEntity, word means this String field and hides the outer EvreNixModel field
         * of the same name, which has type WordEntity.
         */
        private String word;
        private int holdTimes;
        private int challengeTimes;
        /**
         * Setters accept any int, including negatives, and nothing keeps challengeSucceedTimes at
         * or below challengeTimes.
         */
        private int challengeSucceedTimes;

        public int getChallengeSucceedTimes() {
            return challengeSucceedTimes;
        }

        public int getChallengeTimes() {
            return challengeTimes;
        }

        public int getHoldTimes() {
            return holdTimes;
        }

        public String getWid() {
            return wid;
        }

        public String getWord() {
            return word;
        }

        public void setChallengeSucceedTimes(int challengeSucceedTimes) {
            this.challengeSucceedTimes = challengeSucceedTimes;
        }

        public void setChallengeTimes(int challengeTimes) {
            this.challengeTimes = challengeTimes;
        }

        public void setHoldTimes(int holdTimes) {
            this.holdTimes = holdTimes;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

}
