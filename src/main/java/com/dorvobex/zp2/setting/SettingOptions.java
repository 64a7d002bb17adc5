/*
 * Holds thirteen ordered tables mapping short keys to text from string resources. They are created
 * empty when the class loads and stay empty until populateOptions fills them, so that call must
 * come before any table is read. LinkedHashMap keeps insertion order, so iterating a table returns
 * entries in the order they are put here. Calling populateOptions again puts the same keys again,
 * replacing values in place without adding entries or changing order.
 */
package com.dorvobex.zp2.setting;

import android.content.Context;

import com.dorvobex.zp2.R;
import com.dorvobex.zp2.util.AppHelper;

import java.util.LinkedHashMap;

public class SettingOptions {
	
	/**
	 * final fixes only the references; populateOptions fills these maps in place, and they stay
	 * mutable afterwards.
	 */
	public final static LinkedHashMap<String, String> genders;
	public final static LinkedHashMap<String, String> educations;
	public final static LinkedHashMap<String, String> duties;
	public final static LinkedHashMap<String, String> jobStatuses;
	public final static LinkedHashMap<String, String> jobTypes;
	public final static LinkedHashMap<String, String> skills;
	public final static LinkedHashMap<String, String> languages;
	public final static LinkedHashMap<String, String> computerSkills;
	public final static LinkedHashMap<String, String> employeeSizes;
	public final static LinkedHashMap<String, String> jobLevels;
	public final static LinkedHashMap<String, String> probations;
	public final static LinkedHashMap<String, String> experiences;
	public final static LinkedHashMap<String, String> proficiencies;
	
	static {
		genders = new LinkedHashMap<>();
		educations = new LinkedHashMap<>();
		duties = new LinkedHashMap<>();
		jobStatuses = new LinkedHashMap<>();
		jobTypes = new LinkedHashMap<>();
		skills = new LinkedHashMap<>();
		languages = new LinkedHashMap<>();
		computerSkills = new LinkedHashMap<>();
		employeeSizes = new LinkedHashMap<>();
		jobLevels = new LinkedHashMap<>();
		probations = new LinkedHashMap<>();
		experiences = new LinkedHashMap<>();
		proficiencies = new LinkedHashMap<>();
	}
	
	/**
	 * Most labels come through AppHelper.getString, but the numbered probation and experience
	 * labels use context.getString with an int format argument. context must therefore be non-null
	 * when those loops run.
	 */
	public static void populateOptions(Context context) {
		
		// gender
		genders.put("m", AppHelper.getString(R.string.male));
		// Keys are short codes and values are resource text, so a lookup by code gives the display
		// label.
		genders.put("f", AppHelper.getString(R.string.female));
		
		// educations
		educations.put("1", AppHelper.getString(R.string.edu_1));
		// Education codes run from "1" to "7" with no "0", unlike duties, probations and
		// experiences, which start at "0".
		educations.put("2", AppHelper.getString(R.string.edu_2));
		educations.put("3", AppHelper.getString(R.string.edu_3));
		educations.put("4", AppHelper.getString(R.string.edu_4));
		educations.put("5", AppHelper.getString(R.string.edu_5));
		educations.put("6", AppHelper.getString(R.string.edu_6));
		educations.put("7", AppHelper.getString(R.string.edu_7));
		
		// duties
		duties.put("0", AppHelper.getString(R.string.duty_1));
		// Duty codes are not consecutive: "0", "1" and "4" map to the first, second and third
		// labels. A label's position cannot be derived from its code.
		duties.put("1", AppHelper.getString(R.string.duty_2));
		duties.put("4", AppHelper.getString(R.string.duty_3));
		
		// jobStatuses
		jobStatuses.put("zgz", AppHelper.getString(R.string.jobstatus_1));
		jobStatuses.put("kjh", AppHelper.getString(R.string.jobstatus_2));
		jobStatuses.put("btc", AppHelper.getString(R.string.jobstatus_3));
		
		// jobTypes
		jobTypes.put("qz",AppHelper.getString(R.string.jobtype_1)); 
		jobTypes.put("jz", AppHelper.getString(R.string.jobtype_2));
		jobTypes.put("sx",AppHelper.getString(R.string.jobtype_3)); 
		jobTypes.put("ls",AppHelper.getString(R.string.jobtype_4)); 
		jobTypes.put("zd", AppHelper.getString(R.string.jobtype_5));
		
		// skills
		skills.put("1", AppHelper.getString(R.string.skill_1));
		skills.put("2", AppHelper.getString(R.string.skill_2));
		skills.put("3", AppHelper.getString(R.string.skill_3));
		skills.put("4", AppHelper.getString(R.string.skill_4));
		skills.put("5", AppHelper.getString(R.string.skill_5));
		
		// languages
		languages.put("1", AppHelper.getString(R.string.language_1));
		languages.put("2", AppHelper.getString(R.string.language_2));
		languages.put("3", AppHelper.getString(R.string.language_3));
		languages.put("4", AppHelper.getString(R.string.language_4));
		
		// computerSkills
		computerSkills.put("1", AppHelper.getString(R.string.computer_1));
		computerSkills.put("2", AppHelper.getString(R.string.computer_2));
		computerSkills.put("3", AppHelper.getString(R.string.computer_3));
		
		// employeeSizes
		employeeSizes.put("1", AppHelper.getString(R.string.employee_1));
		employeeSizes.put("2", AppHelper.getString(R.string.employee_2));
		employeeSizes.put("3", AppHelper.getString(R.string.employee_3));
		employeeSizes.put("4", AppHelper.getString(R.string.employee_4));
		employeeSizes.put("5", AppHelper.getString(R.string.employee_5));
		employeeSizes.put("6", AppHelper.getString(R.string.employee_6));
		
		// jobLevels
		jobLevels.put("1", AppHelper.getString(R.string.joblevel_1));
		jobLevels.put("2", AppHelper.getString(R.string.joblevel_2));
		jobLevels.put("3", AppHelper.getString(R.string.joblevel_3));
		jobLevels.put("4", AppHelper.getString(R.string.joblevel_4));
		
		// probations
		probations.put("0", AppHelper.getString(R.string.probation_1));
		// Adds codes "1" through "6" after "0", each label formatted with its own number, so i = 3
		// stores key "3". probations ends with seven entries in all.
		for (int i = 1; i < 7; i++) {
			probations.put(String.valueOf(i), context.getString(R.string.probation_2, i));
		}
		
		// experiences
		experiences.put("0", AppHelper.getString(R.string.exp_1));
		// Same pattern for 1 to 10, so experiences holds eleven entries, "0" through "10", in that
		// order.
		for (int i = 1; i < 11; i++) {
			experiences.put(String.valueOf(i), context.getString(R.string.exp_2, i));
		}
		
		// proficiencies
		proficiencies.put(AppHelper.getString(R.string.pro_1), AppHelper.getString(R.string.pro_1));
		// Proficiency keys are the resolved labels themselves, unlike the code keys above, so
		// stored keys depend on the resource language. If two labels resolve to the same text, the
		// later put overwrites the earlier one and the table has fewer entries.
		proficiencies.put(AppHelper.getString(R.string.pro_2), AppHelper.getString(R.string.pro_2));
		proficiencies.put(AppHelper.getString(R.string.pro_3), AppHelper.getString(R.string.pro_3));
	}
	
}
